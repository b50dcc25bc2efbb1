/*
 * Lets the user enter a current and a target level for each ancient and shows the hero soul cost
 * between them. When the view is created, it adds focus handlers to the input fields and fills
 * every field from the ClickerDB ancient table. The calc menu action hides the keyboard, reads the
 * fields, and prices each ancient through calcCurrentAncient and one of the hsCalculator formulas.
 * It then writes the costs back and stores all values in that table. View ids are looked up by
 * name, and each ancient's values pass through the same-named public AncientLevel field of
 * AncientLevels by reflection.
 */
package elvedex.enigmapro.com.clickerheroescalc.mod.fragments;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import elvedex.enigmapro.com.clickerheroescalc.R;
import elvedex.enigmapro.com.clickerheroescalc.mod.AncientLevel;
import elvedex.enigmapro.com.clickerheroescalc.mod.AncientLevels;
import elvedex.enigmapro.com.clickerheroescalc.mod.ClickerDB;

import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.view.MenuItem;

import java.lang.reflect.Field;

/**
 * A simple {@link SherlockFragment} subclass.
 * Use the {@link AncientsFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class AncientsFragment extends SherlockFragment {
    /**
     * Keys under which newInstance stores its two strings in the argument Bundle.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Created in onCreateView before restoreValues runs; restoreValues and saveData each open the
     * database and close it again when done.
     */
    private ClickerDB clickerDB;
    /**
     * Levels from the last calculation, or from restored instance state; it stays null until one
     * of those sets it, and onSaveInstanceState writes it out only when it is not null.
     */
    private AncientLevels currentResult;


    private String mParam1;
    private String mParam2;

    public AncientsFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment AncientsFragment.
     */
    public static AncientsFragment newInstance(String param1, String param2) {
        AncientsFragment fragment = new AncientsFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

/**
 * Copies each stored row into the three views of the ancient it names, so a row for an ancient
 * with no matching views cannot be shown.
 */
private void restoreValues(View v) {
    SQLiteDatabase db = clickerDB.getReadableDatabase();
    // Reads every row; the loop below stops when moveToNext returns false, so an empty table
    // leaves the layout's own default texts.
    Cursor c = db.rawQuery("SELECT * FROM " + ClickerDB.ANCIENT_VALUES, null);
    while (c.moveToNext()) {
        String ancientName = c.getString(c.getColumnIndex("ancientName"));
        int target = c.getInt(c.getColumnIndex("target"));
        int current = c.getInt(c.getColumnIndex("current"));
        int result = c.getInt(c.getColumnIndex("resultSouls"));
        // Ids are resolved from the ancient name at run time; for example, "solomon" gives
        // lvl_solomon_current, lvl_solomon_target and lvl_solomon_result.
        int idCurrent = v.getContext().getResources().getIdentifier(String.format("lvl_%s_current", ancientName), "id", v.getContext().getPackageName());
        int idTarget = v.getContext().getResources().getIdentifier(String.format("lvl_%s_target", ancientName), "id", v.getContext().getPackageName());
        int idResult = v.getContext().getResources().getIdentifier(String.format("lvl_%s_result", ancientName), "id", v.getContext().getPackageName());
        ((EditText) v.findViewById(idCurrent)).setText(Integer.toString(current));
        ((EditText) v.findViewById(idTarget)).setText(Integer.toString(target));
        ((TextView) v.findViewById(idResult)).setText(Integer.toString(result));
    }
    c.close();
    db.close();
}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        // The layout must be inflated first because both the focus setup and the restore look
        // views up inside v.
        View v = inflater.inflate(R.layout.fragment_ancients, container, false);
        setupFocusListeners(v);
        // This must precede restoreValues, which reads through clickerDB.
        clickerDB = new ClickerDB(v.getContext());
        restoreValues(v);
        return v;
    } // oncreate

    /**
     * Only the current and target fields are EditTexts that take input; the result views are left
     * without a listener.
     */
    private void setupFocusListeners(View v) {
        for (int i = 0; i < AncientLevels.ancients.length; i++) {
            String ancientName = AncientLevels.ancients[i];
            int idCurrent = v.getContext().getResources().getIdentifier(String.format("lvl_%s_current", ancientName), "id", v.getContext().getPackageName());
            int idTarget = v.getContext().getResources().getIdentifier(String.format("lvl_%s_target", ancientName), "id", v.getContext().getPackageName());
            setupFocusListener((EditText)v.findViewById(idCurrent)); setupFocusListener((EditText)v.findViewById(idTarget));
        }
    }


    /**
     * Attaches the shared listener, which replaces a "0" with empty text when a field gains focus
     * so typing starts fresh, and turns empty text back into "0" when it loses focus.
     */
    protected void setupFocusListener(EditText et) {
        // One listener is made once per fragment and shared by all of its fields.
        if (onFocusChangeListener==null)
        onFocusChangeListener = new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                // The text is read once, before either branch changes it.
                String txt = ((EditText)v).getText().toString();
                if (hasFocus) {
                    if (txt.equals("0")) { ((EditText)v).setText(""); }
                }
                if (!hasFocus) {
                    if (txt.equals("")) {
                        ((EditText)v).setText("0");
                    }
                }
            }
        };
        et.setOnFocusChangeListener(onFocusChangeListener);
    }


    /**
     * Shared by every current and target field; null until the first call to setupFocusListener
     * creates it.
     */
    private View.OnFocusChangeListener onFocusChangeListener;

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The order matters: calcAncientsLevels writes the new costs into the result views,
            // and saveData reads those views, so saving first would store the old results.
            case R.id.action_calc:
                clearFocus();
                calcAncientsLevels();
                saveData();
                return true;
            case R.id.action_apply:
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Only hides the soft keyboard. If no view has focus, getCurrentFocus returns null and the
     * resulting exception is swallowed, so nothing happens.
     */
    public void clearFocus() {
        final InputMethodManager inputManager = (InputMethodManager) getActivity(). getSystemService(Context.INPUT_METHOD_SERVICE);
        try {
            inputManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception ex) {}
    }

    /**
     * Writes the displayed current, target and result of every ancient back to its row inside one
     * transaction, so the updates are kept together or not at all.
     */
    public void saveData() {
        SQLiteDatabase db = clickerDB.getWritableDatabase();
        db.beginTransaction();
        try {
            for (int i = 0; i<AncientLevels.ancients.length; i++) {
                String ancientName = AncientLevels.ancients[i];

                int idCurrent = getView().getContext().getResources().getIdentifier(String.format("lvl_%s_current", ancientName),"id", getView().getContext().getPackageName());
                int idTarget = getView().getContext().getResources().getIdentifier(String.format("lvl_%s_target", ancientName),"id", getView().getContext().getPackageName());
                int idResult = getView().getContext().getResources().getIdentifier(String.format("lvl_%s_result", ancientName),"id", getView().getContext().getPackageName());
                // A field that is still focused and empty reads as 0 here through toInt.
                int current = toInt(((EditText)getView().findViewById(idCurrent)).getText().toString());
                int target = toInt(((EditText)getView().findViewById(idTarget)).getText().toString());
                int result = toInt(((TextView)getView().findViewById(idResult)).getText().toString());
                Object[] bindArgs = {current, target, result, ancientName};
                // This is an UPDATE, so only rows that already exist for an ancient name are
                // changed; a name without a row is not written.
                db.execSQL("UPDATE " + ClickerDB.ANCIENT_VALUES + " SET " +
                        " current=?, target=?, resultSouls=? WHERE ancientName=?", bindArgs);
            }
            // Without this call, endTransaction in the finally block rolls back every update made
            // in the loop.
            db.setTransactionSuccessful();
        } finally { db.endTransaction(); }
        db.close();
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        try {
            // On first creation the Bundle is null; the exception is swallowed and currentResult
            // keeps its current value.
            currentResult = (AncientLevels) savedInstanceState.getSerializable("currentResult");
        } catch (Exception e) {}
        // This runs after onCreateView, so restored values replace the ones restoreValues loaded
        // from the database.
        if (currentResult != null) {
            for (int i = 0; i<AncientLevels.ancients.length; i++) {
                String ancientName = AncientLevels.ancients[i];

                int idCurrent = getView().getContext().getResources().getIdentifier(String.format("lvl_%s_current", ancientName),"id", getView().getContext().getPackageName());
                int idTarget = getView().getContext().getResources().getIdentifier(String.format("lvl_%s_target", ancientName),"id", getView().getContext().getPackageName());
                int idResult = getView().getContext().getResources().getIdentifier(String.format("lvl_%s_result", ancientName),"id", getView().getContext().getPackageName());
                try {
                    Field field = currentResult.getClass().getField(ancientName);
                    // The AncientLevel is found by the field whose name equals the ancient name;
                    // if lookup or cast fails, that ancient is skipped.
                    AncientLevel ancientLevel = (AncientLevel)field.get(currentResult);
                    ((EditText)getView().findViewById(idCurrent)).setText(Integer.toString(ancientLevel.current));
                    ((EditText)getView().findViewById(idTarget)).setText(Integer.toString(ancientLevel.target));
                    // A result of 0 leaves the result view as it is, so a cost loaded from the
                    // database stays visible.
                    if (ancientLevel.result > 0) {
                        ((TextView)getView().findViewById(idResult)).setText(Integer.toString(ancientLevel.result));
                    }
                } catch (Exception ex) {}
            }
        }
    } // onrestore

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (currentResult != null) {
            outState.putSerializable("currentResult", currentResult);
        }
    }

    /**
     * Builds a fresh AncientLevels from the fields and writes each cost to its result view. An
     * exception for one ancient skips only that ancient.
     */
    private void calcAncientsLevels() {
        AncientLevels al = new AncientLevels();
        for (int i = 0; i<AncientLevels.ancients.length; i++) {
            String ancientName = AncientLevels.ancients[i];

            int idCurrent = getView().getContext().getResources().getIdentifier(String.format("lvl_%s_current", ancientName),"id", getView().getContext().getPackageName());
            int idTarget = getView().getContext().getResources().getIdentifier(String.format("lvl_%s_target", ancientName),"id", getView().getContext().getPackageName());
            int idResult = getView().getContext().getResources().getIdentifier(String.format("lvl_%s_result", ancientName),"id", getView().getContext().getPackageName());

            try {
                Field field = al.getClass().getField(ancientName);
                // The object read from al's field is filled in place, so al ends up holding every
                // ancient's values.
                AncientLevel ancientLevel = (AncientLevel)field.get(al);
                ancientLevel.current = toInt(((EditText)getView().findViewById(idCurrent)).getText().toString());
                ancientLevel.target = toInt(((EditText)getView().findViewById(idTarget)).getText().toString());
                // This may overwrite ancientLevel.target with the maximum, so read target after
                // this call.
                ancientLevel.result = calcCurrentAncient(ancientName, ancientLevel);
                ((TextView)getView().findViewById(idResult)).setText(Integer.toString(ancientLevel.result));
            } catch (Exception ex) {}

        }
        // Kept so that onSaveInstanceState can store it. The target values it holds may already be
        // capped by calcCurrentAncient, and those capped values are what restoring writes into the
        // target fields.
        currentResult = al;
    }

    private int toInt(String value) {
        // Empty text, or a number beyond the int range, counts as 0.
        if ((value!="") && (!value.equals(""))) {
            try {
                // Text that parseInt rejects, such as "12a", also falls to the catch and gives 0.
                return Integer.parseInt(value);
            } catch (NumberFormatException ex) { return 0; }
        }
        else {
            return 0;
        }
    }

    // Hero soul cost of raising an ancient from level cV to level nV, one method per cost formula

    public int hsCalculator1(int cV, int nV) { int r = 0; if ((nV > cV) && (nV != 1)) { r = nV - cV; } return r; }
    /**
     * Every calculator returns 0 unless nV is above cV and nV is not 1. This one charges 10 times
     * each level from cV+1 to nV; for example, 1 to 3 gives (10+20+30)-10 = 50.
     */
    public int hsCalculator10n(int cV, int nV) { int r = 0; if ((nV > cV) && (nV != 1)) { int nValue = 0, cValue = 0; for (int i = 0;i < nV;i++) { nValue += (i + 1) * 10; } for (int i = 0; i < cV; i++) { cValue += (i + 1) * 10; } r = nValue - cValue; } return r; }
    /**
     * Charges round(level^1.5) for each level from cV+1 to nV; for example, 1 to 3 gives (1+3+5)-1
     * = 8.
     */
    public int hsCalculatorPow15(int cV, int nV) { int r = 0;if ((nV > cV) && (nV != 1)) { int nValue = 0, cValue = 0; for (int i = 0; i < nV; i++) { nValue += (int) Math.round(Math.pow(i + 1, 1.5)); } for (int i = 0; i < cV; i++) { cValue += (int) Math.round(Math.pow(i + 1, 1.5)); } r = nValue - cValue; } return r; }
    /**
     * Charges each level's own number; for example, 2 to 4 gives (1+2+3+4)-(1+2) = 7.
     */
    public int hsCalculatorN(int cV, int nV) { int r = 0;if ((nV > cV) && (nV != 1)) {int nValue = 0, cValue = 0;for (int i = 0; i < nV; i++) {nValue += (i + 1);} for (int i = 0; i < cV; i++) { cValue += (i + 1); } r = nValue - cValue; }return r; }
    /**
     * Charges ceil(level/3) for each level; for example, 1 to 4 gives (1+1+1+2)-1 = 4.
     */
    public int hsCalculatorN3(int cV, int nV) { int r = 0;if ((nV > cV) && (nV != 1)) {int nValue = 0, cValue = 0, cC;for (int i = 0; i < nV; i++) { cC = (int)Math.ceil((double)(i+1)/3);if (cC < 1) { cC = 1; }nValue += cC;}for (int i = 0; i < cV; i++) { cC = (int)Math.ceil((double)(i+1)/3);if (cC < 1) { cC = 1; }cValue += cC;} r = nValue - cValue; } return r; }



    /**
     * Returns the cost for one ancient and may lower ancientLevel.target to the ancient's maximum.
     */
    private int calcCurrentAncient(String whichAncient, AncientLevel ancientLevel) {
        int current = ancientLevel.current;
        int target = ancientLevel.target;

        // A maximum of 0 means no cap. Above the cap, target is set to the cap, so target is not
        // above current and the cost is 0. A target above the cap is priced up to the cap.
        if (ancientLevel.maximum > 0) {
            if (current > ancientLevel.maximum) {
                current = ancientLevel.maximum;
                ancientLevel.target = ancientLevel.maximum;
            }
            if (target > ancientLevel.maximum) {
                target = ancientLevel.maximum;
                ancientLevel.target = ancientLevel.maximum;
            }
        }
        // A current level of 0 is priced as level 1, so level 1 itself is never charged. For
        // example, going from 0 to 3 with hsCalculatorN gives 6-1 = 5, and any target of 1 costs
        // 0.
        if (current == 0) { current = 1; }
        // Names not listed here fall through to the per-level sum formula hsCalculatorN.
        switch(whichAncient) {
            case "morgulis":   return hsCalculator1(current,target);
            case "kumawakamaru":   return hsCalculator10n(current,target);
            case "solomon":   return hsCalculatorPow15(current,target);
            case "khrysos":   return hsCalculatorPow15(current, target);
            case "atman":   return hsCalculatorPow15(current,target);
            case "chronos":   return hsCalculatorPow15(current,target);
            case "thusia":   return hsCalculatorPow15(current,target);
            case "iris":   return hsCalculatorPow15(current,target);
            case "juggernaut":   return hsCalculatorPow15(current,target);
            case "vaagur":   return hsCalculatorN3(current,target);
            default: return hsCalculatorN(current,target);
        }
    } // calcCurrenAncient





} // class
