/*
 * Fragment that inflates the results layout and writes an OptimalResult's souls, levels and both
 * multipliers into its text views. A result assigned to currentResult before the view exists is
 * shown from onViewCreated. showResult can be called directly only while getView() is non-null.
 */
package elvedex.enigmapro.com.clickerheroescalc.mod;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import elvedex.enigmapro.com.clickerheroescalc.R;

public class ResultsTab extends Fragment {

    /**
     * Assign before the view is created to have onViewCreated show it.
     */
    public OptimalResult currentResult;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.results, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);
        if (currentResult != null) {

            showResult(currentResult);
        }
    }

    /**
     * Each field is looked up on getView() afresh. The multipliers are shown with two decimals
     * under a label line, formatted with the default locale.
     */
    public void showResult(OptimalResult optimalResult) {

        ((TextView)getView().findViewById(R.id.result_herosouls)).setText(Integer.toString(optimalResult.heroSouls));
        ((TextView)getView().findViewById(R.id.result_siyalatas)).setText(Integer.toString(optimalResult.siyalats));
        ((TextView)getView().findViewById(R.id.result_libertas)).setText(Integer.toString(optimalResult.libertias));
        ((TextView)getView().findViewById(R.id.result_dora)).setText(Integer.toString(optimalResult.dora));
        ((TextView)getView().findViewById(R.id.result_dogcog)).setText(Integer.toString(optimalResult.dogcog));
        ((TextView)getView().findViewById(R.id.result_mammon)).setText(Integer.toString(optimalResult.mammon));
        ((TextView)getView().findViewById(R.id.result_mimzee)).setText(Integer.toString(optimalResult.mimzee));
        ((TextView)getView().findViewById(R.id.result_fortuna)).setText(Integer.toString(optimalResult.fortuna));

        ((TextView)getView().findViewById(R.id.result_orig_mult)).setText(String.format("Orig. mult:\n%.2f", optimalResult.originalMult));
        ((TextView)getView().findViewById(R.id.result_new_mult)).setText(String.format("New mult:\n%.2f", optimalResult.newMult));
    }
}
