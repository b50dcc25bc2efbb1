/*
 * Lets the user enter a hero soul total and seven ancient levels, starts an OptimumCalculator run
 * on them, shows the suggested levels and the two multipliers, and can copy the suggestion back
 * into the inputs. Inputs are loaded from row_id=1 of the ClickerDB table when the view is built.
 * They are written back to that row before each calculation and after each apply. The form is read
 * only through getCounts, and the latest result is kept in currentResult, which decides whether
 * the apply menu item shows and which ancient rows are hidden. Inputs, result texts and
 * currentResult survive recreation through onSaveInstanceState and onViewStateRestored.
 */
package elvedex.enigmapro.com.clickerheroescalc.mod.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import elvedex.enigmapro.com.clickerheroescalc.R;
import elvedex.enigmapro.com.clickerheroescalc.mod.AncientHSCount;
import elvedex.enigmapro.com.clickerheroescalc.mod.AsyncResponce;
import elvedex.enigmapro.com.clickerheroescalc.mod.ClickerDB;
import elvedex.enigmapro.com.clickerheroescalc.mod.OptimalResult;
import elvedex.enigmapro.com.clickerheroescalc.mod.OptimumCalculator;

import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;

/**
 * The fragment is its own calculator callback: calcData sets it as the OptimumCalculator delegate,
 * and processFinish receives the OptimalResult.
 */
public class OptimalsCalculatorFragment extends SherlockFragment implements AsyncResponce {

    /**
     * One listener is created lazily per fragment and shared by all of its fields. It keeps no
     * state and acts only on the view passed in.
     */
    private View.OnFocusChangeListener onFocusChangeListener;
    /**
     * Root of the inflated layout, and every view lookup goes through it. onCreateView must set it
     * before any other method here runs.
     */
    private ScrollView view;
    /**
     * The latest calculation result, null until processFinish or a restored state supplies one.
     * While it is null, the apply item stays hidden and no ancient row is hidden.
     */
    protected OptimalResult currentResult;
    /**
     * Created in onCreateView. Each read or write opens its own database and closes it when done.
     */
    protected ClickerDB clickerDB;
    /**
     * Called once per input field from onCreateView, before the stored values are written into the
     * fields.
     */
    protected void setupFocusListener(EditText et){
        if(onFocusChangeListener == null){
            // clears a "0" on focus and restores it when the field is left empty
            onFocusChangeListener = new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    String txt = ((EditText)v).getText().toString();
                    if(hasFocus && txt.equals("0")){
                        ((EditText) v).setText("");
                    }

                    // Acts only when focus is lost. Example: the user clears a field and moves on,
                    // so it shows 0 again, which is also what toInt would read from the empty
                    // text.
                    if(!hasFocus && txt.equals("")){
                        ((EditText) v).setText("0");
                    }

                }
            };
        }
        et.setOnFocusChangeListener(onFocusChangeListener);
    }
    /**
     * Starts true, but onCreateView overwrites it from the zeroAncients preference (default false)
     * before its first use. Each resume and each result overwrite it again.
     */
    protected Boolean showZeroAncients = true;

    /**
     * Rereads the preference on every call, so a change made elsewhere takes effect at the next
     * resume or result.
     */
    private void  managePreferences(){
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(view.getContext());

        this.showZeroAncients = sharedPref.getBoolean("zeroAncients",false);
    }

    @Override
    public void onResume() {
        super.onResume();
        this.managePreferences();
        // Reapplies row hiding in case the preference changed while the fragment was paused.
        checkZeroAncients(this.getView());
    }

    /**
     * Shows all seven ancient rows, then hides each one whose suggested level is 0, but only when
     * zero ancients are not to be shown and a result exists. Resetting every row to VISIBLE first
     * lets a row hidden for an earlier result, or under the old setting, reappear. Example: with
     * the preference off and a result where dora is 0 and mammon is 3, the dora row is gone and
     * the mammon row shows.
     */
    private void checkZeroAncients(View v){
        RelativeLayout rl_dogcog = (RelativeLayout) v.findViewById(R.id.dogcog_container);
        RelativeLayout rl_siyalatas = (RelativeLayout) v.findViewById(R.id.siyalats_container);
        RelativeLayout rl_libertas = (RelativeLayout) v.findViewById(R.id.libertas_container);
        RelativeLayout rl_dora = (RelativeLayout) v.findViewById(R.id.dora_container);
        RelativeLayout rl_mammon = (RelativeLayout) v.findViewById(R.id.mammon_container);
        RelativeLayout rl_fortuna = (RelativeLayout) v.findViewById(R.id.fortuna_container);
        RelativeLayout rl_mimzee = (RelativeLayout) v.findViewById(R.id.mimzee_container);

        rl_dogcog.setVisibility(View.VISIBLE);
        rl_siyalatas.setVisibility(View.VISIBLE);
        rl_libertas.setVisibility(View.VISIBLE);
        rl_dora.setVisibility(View.VISIBLE);
        rl_mammon.setVisibility(View.VISIBLE);
        rl_mimzee.setVisibility(View.VISIBLE);
        rl_fortuna.setVisibility(View.VISIBLE);

        if(!this.showZeroAncients && currentResult != null){
            if(this.currentResult.dogcog == 0)
                rl_dogcog.setVisibility(View.GONE);
            if(this.currentResult.siyalats == 0)
                rl_siyalatas.setVisibility(View.GONE);
            if(this.currentResult.libertias == 0)
                rl_libertas.setVisibility(View.GONE);
            if(this.currentResult.dora == 0)
                rl_dora.setVisibility(View.GONE);
            if(this.currentResult.mammon == 0)
                rl_mammon.setVisibility(View.GONE);
            if(this.currentResult.mimzee == 0)
                rl_mimzee.setVisibility(View.GONE);
            if(this.currentResult.fortuna == 0)
                rl_fortuna.setVisibility(View.GONE);

        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // true marks the calc and apply items as handled. Any other item falls through to the
        // superclass.
        boolean result = true;
        switch (item.getItemId()){

            case R.id.action_calc:
                calcData();
                break;

            case R.id.action_apply:
                // Apply fills the inputs first, and saveData then reads those same inputs, so this
                // order stores the applied levels rather than the old ones.
                applyCalculations(this.currentResult);
                saveData();
            break;

            default:
                result = super.onOptionsItemSelected(item);
        }

        return result;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu,inflater);

        // The apply item is looked up in the menu already built and shown only once a result
        // exists. processFinish calls invalidateOptionsMenu so that this runs again when that
        // result arrives.
        if(this.currentResult != null) {
            MenuItem item = menu.findItem(R.id.action_apply);

            item.setVisible(true);
        }

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater,container,savedInstanceState);

        // Inflated with attachToRoot false, because the container adds the returned view itself.
        this.view = (ScrollView) inflater.inflate(R.layout.activity_main, container, false);

        // Without this call the fragment's onCreateOptionsMenu and onOptionsItemSelected are not
        // invoked.
        setHasOptionsMenu(true);

        clickerDB = new ClickerDB(this.view.getContext());
        SQLiteDatabase db = clickerDB.getReadableDatabase();

        // The form is stored as a single row. The row with row_id=1 must already exist, since the
        // cursor is read right after moveToFirst.
        Cursor c = db.rawQuery("SELECT * FROM "+ClickerDB.TABLE +" WHERE row_id=1",null);
        c.moveToFirst();
        int heroSouls = c.getInt(c.getColumnIndex("hero_souls"));
        int siyalatas = c.getInt(c.getColumnIndex("siyalatas"));
        int libertias = c.getInt(c.getColumnIndex("libertias"));
        int dora = c.getInt(c.getColumnIndex("dora"));
        int mimzee = c.getInt(c.getColumnIndex("mimzee"));
        int mammon = c.getInt(c.getColumnIndex("mammon"));
        int dogcog = c.getInt(c.getColumnIndex("dogcog"));
        int fortuna = c.getInt(c.getColumnIndex("fortuna"));

        // Both are closed before any field is filled, so no database handle stays open while the
        // view lives.
        c.close();
        db.close();


        // Listeners are attached before the stored values are written. setText does not move
        // focus, so the listener does not react to those writes.
        this.setupFocusListener((EditText) this.view.findViewById(R.id.hsCount));
        this.setupFocusListener((EditText) this.view.findViewById(R.id.siyaCount));
        this.setupFocusListener((EditText) this.view.findViewById(R.id.libCount));
        this.setupFocusListener((EditText) this.view.findViewById(R.id.doraCount));
        this.setupFocusListener((EditText) this.view.findViewById(R.id.dogCount));
        this.setupFocusListener((EditText) this.view.findViewById(R.id.mamCount));
        this.setupFocusListener((EditText) this.view.findViewById(R.id.mimCount));
        this.setupFocusListener((EditText) this.view.findViewById(R.id.fortCount));

        ((EditText) this.view.findViewById(R.id.hsCount)).setText(Integer.toString(heroSouls));
        ((EditText) this.view.findViewById(R.id.siyaCount)).setText(Integer.toString(siyalatas));
        ((EditText) this.view.findViewById(R.id.libCount)).setText(Integer.toString(libertias));
        ((EditText) this.view.findViewById(R.id.doraCount)).setText(Integer.toString(dora));
        ((EditText) this.view.findViewById(R.id.dogCount)).setText(Integer.toString(dogcog));
        ((EditText) this.view.findViewById(R.id.mamCount)).setText(Integer.toString(mammon));
        ((EditText) this.view.findViewById(R.id.mimCount)).setText(Integer.toString(mimzee));
        ((EditText) this.view.findViewById(R.id.fortCount)).setText(Integer.toString(fortuna));




        // The preference must be loaded before checkZeroAncients, or the field's initial true
        // would decide which rows are visible.
        this.managePreferences();
        // Keeps the soft keyboard closed when the screen appears, even though the form is made of
        // EditText fields.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // On a fresh instance currentResult is null, so this only resets every row to visible.
        this.checkZeroAncients(this.view);

        return this.view;
    }

    /**
     * Runs after onCreateView, so the values written here replace the ones just loaded from the
     * database. With no saved state nothing changes. Each key read here must match the key written
     * in onSaveInstanceState, including result_new_mul for the new multiplier view.
     */
    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);

        if(savedInstanceState != null){
            LinearLayout resultContainer = (LinearLayout) this.view.findViewById(R.id.result_container);
            if(savedInstanceState.getBoolean("isResultsVisible")){
                resultContainer.setVisibility(View.VISIBLE);
            }
            else{
                resultContainer.setVisibility(View.GONE);
            }

            ((TextView) this.view.findViewById(R.id.result_herosouls)).setText(savedInstanceState.getCharSequence("result_herosouls"));
            ((TextView) this.view.findViewById(R.id.result_siyalatas)).setText(savedInstanceState.getCharSequence("result_siyalatas"));
            ((TextView) this.view.findViewById(R.id.result_libertas)).setText(savedInstanceState.getCharSequence("result_libertas"));
            ((TextView) this.view.findViewById(R.id.result_dora)).setText(savedInstanceState.getCharSequence("result_dora"));
            ((TextView) this.view.findViewById(R.id.result_mimzee)).setText(savedInstanceState.getCharSequence("result_mimzee"));
            ((TextView) this.view.findViewById(R.id.result_mammon)).setText(savedInstanceState.getCharSequence("result_mammon"));
            ((TextView) this.view.findViewById(R.id.result_dogcog)).setText(savedInstanceState.getCharSequence("result_dogcog"));
            ((TextView) this.view.findViewById(R.id.result_fortuna)).setText(savedInstanceState.getCharSequence("result_fortuna"));
            ((TextView) this.view.findViewById(R.id.result_orig_mult)).setText(savedInstanceState.getCharSequence("result_orig_mult"));
            ((TextView) this.view.findViewById(R.id.result_new_mult)).setText(savedInstanceState.getCharSequence("result_new_mul"));

            // Fields that were empty when saved come back as 0, because getCounts converted them
            // with toInt.
            AncientHSCount count = (AncientHSCount) savedInstanceState.getSerializable("counts");

            ((EditText) this.view.findViewById(R.id.hsCount)).setText(Integer.toString(count.heroSouls));
            ((EditText) this.view.findViewById(R.id.siyaCount)).setText(Integer.toString(count.siyalats));
            ((EditText) this.view.findViewById(R.id.libCount)).setText(Integer.toString(count.libertias));
            ((EditText) this.view.findViewById(R.id.mamCount)).setText(Integer.toString(count.mammon));
            ((EditText) this.view.findViewById(R.id.doraCount)).setText(Integer.toString(count.dora));
            ((EditText) this.view.findViewById(R.id.mimCount)).setText(Integer.toString(count.mimzee));
            ((EditText) this.view.findViewById(R.id.dogCount)).setText(Integer.toString(count.dogcog));
            ((EditText) this.view.findViewById(R.id.fortCount)).setText(Integer.toString(count.fortuna));

            // currentResult is replaced only when one was saved. Otherwise it keeps its current
            // value.
            if(savedInstanceState.getSerializable("currentResult") != null) {
                this.currentResult = (OptimalResult) savedInstanceState.getSerializable("currentResult");
            }

        }
    }

    /**
     * Persists the current inputs to row_id=1. The eight placeholders are bound by position from
     * getArrayParams, so that array must list its values in the SET clause order: hero_souls,
     * siyalatas, libertias, dora, mammon, mimzee, dogcog, fortuna.
     */
    protected void saveData(){
        SQLiteDatabase db = clickerDB.getWritableDatabase();
        AncientHSCount count = this.getCounts();

        Object[] params = count.getArrayParams();

        db.execSQL("UPDATE "+ClickerDB.TABLE+" " +
                "SET hero_souls=?, siyalatas=?, libertias=?, dora=?, mammon=?, mimzee=?, dogcog=?, fortuna=?" +
                " WHERE row_id=1",params);
        db.close();
    }

    /**
     * Saves the parsed inputs, whether the result panel is visible, the text of every result view,
     * and currentResult when one exists.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        AncientHSCount counts = this.getCounts();

        outState.putSerializable("counts",counts);

        outState.putBoolean("isResultsVisible", ((LinearLayout) this.view.findViewById(R.id.result_container)).getVisibility() == View.VISIBLE);

        outState.putCharSequence("result_herosouls", ((TextView) this.view.findViewById(R.id.result_herosouls)).getText());
        outState.putCharSequence("result_siyalatas", ((TextView)this.view.findViewById(R.id.result_siyalatas)).getText());
        outState.putCharSequence("result_libertas", ((TextView)this.view.findViewById(R.id.result_libertas)).getText());
        outState.putCharSequence("result_dora", ((TextView)this.view.findViewById(R.id.result_dora)).getText());
        outState.putCharSequence("result_mimzee", ((TextView) this.view.findViewById(R.id.result_mimzee)).getText());
        outState.putCharSequence("result_mammon", ((TextView)this.view.findViewById(R.id.result_mammon)).getText());
        outState.putCharSequence("result_dogcog", ((TextView)this.view.findViewById(R.id.result_dogcog)).getText());
        outState.putCharSequence("result_fortuna", ((TextView)this.view.findViewById(R.id.result_fortuna)).getText());
        outState.putCharSequence("result_orig_mult", ((TextView)this.view.findViewById(R.id.result_orig_mult)).getText());
        outState.putCharSequence("result_new_mul", ((TextView)this.view.findViewById(R.id.result_new_mult)).getText());


        if(this.currentResult != null){
            outState.putSerializable("currentResult",this.currentResult);
        }


    }

    /**
     * Turns field text into an int. Any other text that Integer.parseInt rejects, such as "12a",
     * also yields 0, while "-5" yields -5.
     */
    private int toInt(String s){
        // Empty text counts as 0, and so does a number beyond the int range, for example
        // "3000000000", which exceeds Integer.MAX_VALUE.
        if(s == "" || s.equals("")){
            return 0;

        }
        else{
            try{
                return Integer.parseInt(s);
            }catch(NumberFormatException ex){
                return 0;
            }
        }
    }

    /**
     * Reads all eight input fields through toInt, so bad text never makes it fail. Values go to
     * the AncientHSCount constructor in that constructor's order, where mammon comes before dora,
     * unlike the SET clause in saveData.
     */
    protected AncientHSCount getCounts(){

        EditText et;

        et = (EditText) this.view.findViewById(R.id.hsCount);
        int hero_souls = toInt(et.getText().toString());

        et = (EditText) this.view.findViewById(R.id.siyaCount);
        int siyalatas = toInt(et.getText().toString());

        et = (EditText) this.view.findViewById(R.id.libCount);
        int libertias = toInt(et.getText().toString());

        et = (EditText) this.view.findViewById(R.id.mamCount);
        int mammon = toInt(et.getText().toString());

        et = (EditText) this.view.findViewById(R.id.doraCount);
        int dora = toInt(et.getText().toString());

        et = (EditText) this.view.findViewById(R.id.mimCount);
        int mimzee = toInt(et.getText().toString());

        et = (EditText) this.view.findViewById(R.id.dogCount);
        int dogcog = toInt(et.getText().toString());

        et = (EditText) this.view.findViewById(R.id.fortCount);
        int fortuna = toInt(et.getText().toString());

        return new AncientHSCount(hero_souls,siyalatas,libertias,mammon,dora,mimzee,dogcog,fortuna);
    }

    /**
     * Copies each suggested level into its input field and scrolls back up to the inputs. The
     * fields are only changed here, not stored: the apply menu path calls saveData afterwards.
     */
    public void applyCalculations(OptimalResult result){
        clearFocus();
        ((TextView) this.view.findViewById(R.id.hsCount)).setText(Integer.toString(result.heroSouls));
        ((TextView) this.view.findViewById(R.id.siyaCount)).setText(Integer.toString(result.siyalats));
        ((TextView) this.view.findViewById(R.id.libCount)).setText(Integer.toString(result.libertias));
        ((TextView) this.view.findViewById(R.id.doraCount)).setText(Integer.toString(result.dora));
        ((TextView) this.view.findViewById(R.id.dogCount)).setText(Integer.toString(result.dogcog));
        ((TextView) this.view.findViewById(R.id.mamCount)).setText(Integer.toString(result.mammon));
        ((TextView) this.view.findViewById(R.id.mimCount)).setText(Integer.toString(result.mimzee));
        ((TextView) this.view.findViewById(R.id.fortCount)).setText(Integer.toString(result.fortuna));

        this.scrollToTop();
    }

    /**
     * Hides the keyboard and stores the inputs, so they reload next time. It then starts the
     * calculator on a new AncientHSCount copy of them, with this fragment as delegate, and the
     * result comes back through processFinish.
     */
    public void calcData(){

        this.clearFocus();
        AncientHSCount count = getCounts();
        this.saveData();


        OptimumCalculator oc = new OptimumCalculator();
        oc.delegate = this;
        oc.execute(new AncientHSCount(count.heroSouls,count.siyalats,count.libertias,count.mammon,count.dora, count.mimzee, count.dogcog, count.fortuna));

    }

    /**
     * Hides the soft keyboard from whichever view has focus. When nothing has focus,
     * getCurrentFocus returns null and the call throws. The empty catch ignores that and any other
     * failure, so callers can call this at any time.
     */
    public void clearFocus(){
        InputMethodManager inputManager =
                (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        try{
            inputManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
        }catch(Exception ex){

        }
    }
    @Override
    public void processFinish(OptimalResult result) {

        // Stored before the view check, so a result that arrives with no view is still kept for
        // the saved state and the menu.
        this.currentResult = result;

        // The screen was rotated or the tab left while calculating: this view is gone, and only
        // the result is kept for a later view of this fragment.
        if(this.getView() == null){
            return;
        }

        // Once shown, the panel stays shown across recreation through the isResultsVisible flag.
        LinearLayout resultContainer = (LinearLayout) this.view.findViewById(R.id.result_container);
        resultContainer.setVisibility(View.VISIBLE);

        ((TextView)this.view.findViewById(R.id.result_herosouls)).setText(Integer.toString(result.heroSouls));
        ((TextView)this.view.findViewById(R.id.result_siyalatas)).setText(Integer.toString(result.siyalats));
        ((TextView)this.view.findViewById(R.id.result_libertas)).setText(Integer.toString(result.libertias));
        ((TextView)this.view.findViewById(R.id.result_dora)).setText(Integer.toString(result.dora));
        ((TextView)this.view.findViewById(R.id.result_mimzee)).setText(Integer.toString(result.mimzee));
        ((TextView)this.view.findViewById(R.id.result_mammon)).setText(Integer.toString(result.mammon));
        ((TextView)this.view.findViewById(R.id.result_dogcog)).setText(Integer.toString(result.dogcog));
        ((TextView)this.view.findViewById(R.id.result_fortuna)).setText(Integer.toString(result.fortuna));
        ((TextView)this.view.findViewById(R.id.result_orig_mult)).setText(String.format("Orig. mult:\n%.2f", result.originalMult));
        ((TextView)this.view.findViewById(R.id.result_new_mult)).setText(String.format("New mult:\n%.2f", result.newMult));

        // Scrolls to the result panel, then hides the keyboard.
        this.scrollToBottom();
        this.clearFocus();

        // Rebuilds the menu so that onCreateOptionsMenu can now show the apply item.
        getSherlockActivity().invalidateOptionsMenu();
        // The preference is reread so that the zero-row hiding matches the current setting for
        // this new result.
        this.managePreferences();
        this.checkZeroAncients(this.getView());
    }

    /**
     * getTop is the scroll view's top edge within its parent, and it is used here as the offset to
     * scroll back to the first input.
     */
    private void scrollToTop(){
        final ScrollView sv = (ScrollView) this.view.findViewById(R.id.mainScroll);
        sv.scrollTo(0, sv.getTop());
    }

    /**
     * The scroll is posted so it runs after the current work on the UI thread. By then the newly
     * shown result panel has normally been laid out, and its getBottom gives the distance to
     * scroll.
     */
    private void scrollToBottom(){
        final ScrollView sv = (ScrollView) this.view.findViewById(R.id.mainScroll);
        sv.post(new Runnable() {
            @Override
            public void run() {
                // The panel is looked up through the outer fragment's view at the moment the
                // runnable runs, not when it is posted.
                LinearLayout resultContainer = (LinearLayout) OptimalsCalculatorFragment.this.view.findViewById(R.id.result_container);
                sv.scrollTo(0, resultContainer.getBottom());
            }
        });
    }


}
