package app.alert.adapter;

import android.view.View;
import android.widget.TextView;

import com.lanvalio.R;
import com.lanvalio.messaging.mezoui.AllChartCreditCFragment;

import app.core.listener.RecyclerItemClickListener;

/** A tap on a transaction of the chart's month dialog shows or hides the SMS it came from. */
public class ChartSelectionHandler implements RecyclerItemClickListener.ItemClickCallback {
    private final AllChartCreditCFragment fragment;

    public ChartSelectionHandler(AllChartCreditCFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(View view, int position) {
        TextView sms = view.findViewById(R.id.chart_row_sms);
        sms.setText(fragment.transactions.get(position).message);
        sms.setVisibility(sms.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onItemLongClick(View view, int position) {
    }
}
