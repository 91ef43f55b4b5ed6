/*
 * Shows a bottom sheet with up to three size and price rows for one item and reports the chosen
 * size and price back to the hosting activity. onCreateView reads the fragment arguments and uses
 * the "ack" value to decide which activity interface to cast the host to. init then fills and
 * reveals rows from the option list and preselects the first visible row. Tapping a row updates
 * inWhich and the highlight through changeColor. Continue reads the texts of the row named by
 * inWhich, passes item id, quantity, size and price to the chosen interface, and dismisses the
 * sheet.
 */
package com.galvolia.ui.subcat.ordertype;

import android.os.Bundle;
import android.support.design.widget.BottomSheetDialogFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.galvolia.R;
import com.galvolia.data.model.subcatmodel.SubCategoryModel;
import com.galvolia.ui.home.HomePresenter;
import com.galvolia.ui.subcat.SubcatPre;
import com.galvolia.utils.wizets.CustomTextview;

import java.util.ArrayList;

public class OrderTypeFragment extends BottomSheetDialogFragment implements View.OnClickListener {
    private String ITEM_QUANTITY = "";
    private String ITEM_ID = "";
    private String ITEM_SIZE = "";
    private String ITEM_PRIZE;
    LinearLayout llContinue, llQuoter, llHalf, llFull;
    View view;
    SubcatPre.InterfaceSubcat interfaceSubcat;
    HomePresenter.InterfaceHome interfaceHome;
    CustomTextview tv1, tv11, tv2, tv12, tv3, tv13;
    ArrayList<SubCategoryModel.Data.ItemOptions> itemOptions;
    /**
     * Records 0, 1 or 2 for the last row tapped and stays -1 until then; the continue path reads
     * inWhich, not this value.
     */
    int size = -1;
    /**
     * Holds "Q", "H" or "F" to name the row whose texts continue will send; it stays empty when no
     * option revealed a row.
     */
    String inWhich = "";
    String ack;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.bottom_sheet_order_quantity, container, false);
        Bundle arg = getArguments();
        ITEM_QUANTITY = arg.getString("item_quantity");
        // Without an "ack" argument the value defaults to "aa", which routes results to the
        // subcategory interface.
        if (arg != null && arg.containsKey("ack"))
            ack = arg.getString("ack");
        else
            ack = "aa";
        ITEM_ID = arg.getString("item_id");
        itemOptions = (ArrayList<SubCategoryModel.Data.ItemOptions>) arg.getSerializable("item_quoter");
        // "123ADA" marks a sheet opened from the home screen
        if (!ack.equals("123ADA"))
            interfaceSubcat = (SubcatPre.InterfaceSubcat) getActivity();
        else
            interfaceHome = (HomePresenter.InterfaceHome) getActivity();
        init(view);
        return view;

    }

    private void init(View view) {
        llContinue = view.findViewById(R.id.llContinue);

        llQuoter = view.findViewById(R.id.llQuoter);
        llHalf = view.findViewById(R.id.llHalf);
        llFull = view.findViewById(R.id.llFull);
        tv1 = view.findViewById(R.id.tv1);
        tv11 = view.findViewById(R.id.tv11);
        tv2 = view.findViewById(R.id.tv2);
        tv12 = view.findViewById(R.id.tv12);
        tv3 = view.findViewById(R.id.tv3);
        tv13 = view.findViewById(R.id.tv13);

        // Only the first three options get a row, because the layout has just three; for example,
        // two options reveal the quarter and half rows and leave the full row as the layout set
        // it.
        for (int i = 0; i < itemOptions.size(); i++) {
            if (i == 0) {
                llQuoter.setVisibility(View.VISIBLE);
                tv1.setText("" + itemOptions.get(i).getItem_size());
                tv11.setText("" + itemOptions.get(i).getItem_price());
            } else if (i == 1) {
                llHalf.setVisibility(View.VISIBLE);
                tv2.setText("" + itemOptions.get(i).getItem_size());
                tv12.setText("" + itemOptions.get(i).getItem_price());
            } else if (i == 2) {
                llFull.setVisibility(View.VISIBLE);
                tv3.setText("" + itemOptions.get(i).getItem_size());
                tv13.setText("" + itemOptions.get(i).getItem_price());

            }
        }

        // Preselects the first visible row so continue can send a size without any tap; only
        // inWhich changes here, and no row gets the highlight background until one is tapped.
        if (llQuoter.getVisibility() == View.VISIBLE)
            inWhich = "Q";
        else if (llHalf.getVisibility() == View.VISIBLE)
            inWhich = "H";
        else if (llFull.getVisibility() == View.VISIBLE)
            inWhich = "F";
        llContinue.setOnClickListener(this);
        llQuoter.setOnClickListener(this);
        llHalf.setOnClickListener(this);
        llFull.setOnClickListener(this);

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llContinue:
                // The size and price sent are the texts the loop wrote for the selected row.
                if (inWhich.equals("Q")) {
                    ITEM_SIZE = tv1.getText().toString();
                    ITEM_PRIZE = tv11.getText().toString();
                } else if (inWhich.equals("H")) {
                    ITEM_SIZE = tv2.getText().toString();
                    ITEM_PRIZE = tv12.getText().toString();
                } else if (inWhich.equals("F")) {
                    ITEM_SIZE = tv3.getText().toString();
                    ITEM_PRIZE = tv13.getText().toString();
                }
                Log.v("SSS", ITEM_ID + " - " + ITEM_QUANTITY + " - " + ITEM_SIZE);
                // Repeats the ack test from onCreateView, so the call goes to the one interface
                // that was cast there.
                if (!ack.equals("123ADA"))
                    interfaceSubcat.bottomSheetData(ITEM_ID, ITEM_QUANTITY, ITEM_SIZE, ITEM_PRIZE);
                else
                    interfaceHome.bottomSheetDataHome(ITEM_ID, ITEM_QUANTITY, ITEM_SIZE, ITEM_PRIZE);
                dismiss();
                break;
            case R.id.llQuoter:
                size = 0;
                changeColor(1);
                break;
            case R.id.llHalf:
                size = 1;
                changeColor(2);
                break;
            case R.id.llFull:
                size = 2;
                changeColor(3);
                break;

        }

    }

    /**
     * Maps 1, 2, 3 to the quarter, half and full rows: it sets inWhich and gives the chosen row
     * the ll_stroke background while the other two return to corner_round_edittext; any other
     * value changes nothing.
     */
    private void changeColor(int i) {
        switch (i) {
            case 1:
                inWhich = "Q";
                llQuoter.setBackgroundResource(R.drawable.ll_stroke);
                llHalf.setBackgroundResource(R.drawable.corner_round_edittext);
                llFull.setBackgroundResource(R.drawable.corner_round_edittext);
                break;
            case 2:
                inWhich = "H";
                llQuoter.setBackgroundResource(R.drawable.corner_round_edittext);
                llHalf.setBackgroundResource(R.drawable.ll_stroke);
                llFull.setBackgroundResource(R.drawable.corner_round_edittext);
                break;
            case 3:
                inWhich = "F";
                llQuoter.setBackgroundResource(R.drawable.corner_round_edittext);
                llHalf.setBackgroundResource(R.drawable.corner_round_edittext);
                llFull.setBackgroundResource(R.drawable.ll_stroke);
                break;

        }
    }
}
