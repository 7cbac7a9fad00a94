package app.alert.adapter;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvalio.R;
import com.lanvalio.messaging.ui.mpchart.BarChart;
import com.lanvalio.messaging.ui.mpchart.BarData;
import com.lanvalio.messaging.ui.mpchart.BarDataSet;
import com.lanvalio.messaging.ui.mpchart.BarEntry;
import com.lanvalio.messaging.ui.mpchart.ColorTemplate;
import com.lanvalio.messaging.ui.mpchart.Entry;
import com.lanvalio.messaging.ui.mpchart.IValueFormatter;
import com.lanvalio.messaging.ui.mpchart.Legend;
import com.lanvalio.messaging.ui.mpchart.ViewPortHandler;
import com.lanvalio.messaging.ui.mpchart.XAxis;
import com.lanvalio.messaging.ui.mpchart.YAxis;

import app.util.MessageUtils;
import app.data.model.Reminder;
import app.core.theme.ThemeUtil;

import java.io.File;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class AlertAdapter extends RecyclerView.Adapter{
    public Reminder pendingItem = null;
    public ArrayList<Reminder> items = null;;
    public List emptyList= new ArrayList<> ();
    public Reminder bill;
    public ArrayList<String> labels;
    public Context context;
    public BarChart chart;
    public TextView titleText,subtitleText, amountText, amountText2, statusText;
    public RelativeLayout headerLayout,footerLayout,contentLayout;
    public ImageView icon, closeIcon,bankLogo, actionIcon;



    public void showDismissDialog(final Reminder item, Context context, String benefitsHoverText) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        final View layout = inflater.inflate(R.layout.custom_dialog_for_dismiss_alert,null);

        final AlertDialog builder = new AlertDialog.Builder(context).create();
        // Leaves 20dp on the left and right of the dialog content.
        builder.setView(layout, dpToPx(20),0, dpToPx(20),0);
        // Touching outside does not close the dialog. The back key still cancels it.
        builder.setCanceledOnTouchOutside(false);

        Window window = builder.getWindow();
        TextView positiveButton = (TextView) MessageUtils.setWindowBackgroundAndFindView(0, window, layout,
                R.id.alert_positive);
        positiveButton.setText(context.getString(R.string.cancel));

        TextView seeBenefits = (TextView)layout.findViewById(R.id.alert_see_benefits);
        seeBenefits.setText(benefitsHoverText + "");

        TextView title = (TextView) layout.findViewById(R.id.alert_textView1);
        title.setText("Change status of this reminder as Done?");


        RelativeLayout alert_layoutset = (RelativeLayout) layout.findViewById(R.id.alert_layoutset);

        RelativeLayout alert_layoutseebenefits = (RelativeLayout) layout.findViewById(R.id.alert_layoutseebenefits);
        alert_layoutseebenefits.setOnClickListener(new SeeBenefitsClickListener(this,builder,benefitsHoverText,item,context));

        alert_layoutset.setOnClickListener(new DismissClickListener(this,builder));

        builder.show();
    }



    public void shareToWhatsApp(final Reminder item,final View gone,final View text_View){

        gone.setVisibility(View.VISIBLE);

        final Handler handler = new Handler();
        // The capture runs in a later message on this thread, after gone is made VISIBLE. The
        // outer catch does not return, so gone is set back to GONE on failure too.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {


                try {
                    if(isAppInstalled("com.whatsapp")){

                        File media = saveViewAsJpeg(text_View,item.billType +"_" + item.billId);

                        Log.i("TAG", "Drawing saved to the gallery!");

                        // The authority must match a FileProvider declared by the app, or
                        // getUriForFile throws and the outer catch skips the share.
                        Uri contentUri = FileProvider.getUriForFile(context, "com.lanvalio.provider", new File(media.getAbsolutePath()));

                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                        shareIntent.setType("text/plain");
                        shareIntent.setPackage("com.whatsapp");
                        // A null message throws here and is caught below, so nothing is shared.
                        shareIntent.putExtra(Intent.EXTRA_TEXT, "" + item.message.trim());
                        shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
                        shareIntent.setType("image/*");
                        // Lets the receiving app read the content URI without broader file access.
                        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        {try {context.startActivity(Intent.createChooser(shareIntent, "send"));} catch (ActivityNotFoundException e) {} }

                    }else{
                        Toast.makeText(context, "WhatsApp not installed",Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                gone.setVisibility(View.GONE);
            }
        }, 1);
    }





    public int dpToPx(int val){
        // The cast truncates. For example, 20dp at density 2.625 is 52.5, returned as 52. Needs
        // context to be set first.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, val, this.context.getResources().getDisplayMetrics());

    }



    /**
     * Exact, case-sensitive match against every installed application's package name.
     */
    public boolean isAppInstalled(String packageName){
        PackageManager pm = this.context.getPackageManager();
        List<ApplicationInfo> packages = pm.getInstalledApplications(0);
        for (ApplicationInfo packageInfo : packages) {
            if(packageInfo.packageName.equals(packageName)) return true;
        }
        return false;
    }




    public void showTrendDialog(Reminder item, String title, Context context1){
        LayoutInflater inflater = (LayoutInflater) context1.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        final View layout = inflater.inflate(R.layout.custom_dialog_for_trend_alert,null);

        final AlertDialog builder = new AlertDialog.Builder(context1).create();
        builder.setView(layout, dpToPx(6),0, dpToPx(6),0);
        builder.setCanceledOnTouchOutside(false);

        Window window = builder.getWindow();
        // Stored in the field because ChartLoadTask and updateChart work on chart, not on a local.
        chart = (BarChart) MessageUtils.setWindowBackgroundAndFindView(0, window, layout,R.id.chartBarGraphFromexpense);


        RelativeLayout debitedLayout = (RelativeLayout)layout.findViewById(R.id.debited_rt);


         headerLayout= (RelativeLayout) layout.findViewById(R.id.rt1);
        RelativeLayout contentLayout1 = (RelativeLayout) layout.findViewById(R.id.card_viewgraph);

        RelativeLayout alert_layoutseebenefits = (RelativeLayout) layout.findViewById(R.id.debited_dot);

        TextView howDoTCalculate = (TextView)layout.findViewById(R.id.txt_debited);


        titleText = (TextView)layout.findViewById(R.id.no_graph_text);

        subtitleText = (TextView)layout.findViewById(R.id.calculating_graph_text);

        amountText = (TextView)layout.findViewById(R.id.change_month);

        amountText2 = (TextView)layout.findViewById(R.id.bank_acc_no);

        statusText = (TextView) layout.findViewById(R.id.txt_title);

        closeIcon = (ImageView) layout.findViewById(R.id.close_icon);

        bankLogo = (ImageView) layout.findViewById(R.id.bank_logo);

        actionIcon = (ImageView) layout.findViewById(R.id.no_graph_img);

        footerLayout = (RelativeLayout) layout.findViewById(R.id.graph_line);
        contentLayout = (RelativeLayout)layout.findViewById(R.id.graph_header);

        try {
            String logo = item.logoName;
            // Derives the theme attribute from the logo name. For example, "logo_xyz" looks up
            // attr "color_xyz".
            String theme = "color_" + logo.replace("logo_", "");

            Resources resources = context1.getResources();
            final int resourceId = resources.getIdentifier(theme, "attr",  context1.getPackageName());


            // An id of 0 means no such attribute. Colours, logo and titles are then all left as
            // inflated.
            if (resourceId != 0) {
                int resColor = resolveThemeColor(context1, resourceId);

                footerLayout.setBackgroundColor(resColor);
                amountText.setTextColor(resColor);

                int red = Color.red(resColor);
                int green = Color.green(resColor);
                int blue = Color.blue(resColor);

                // An alpha of 20 out of 255 gives about an 8% tint of the brand colour for the
                // content background.
                int alpha = 20;

                int backColor=Color.argb(alpha, red, green, blue);

                // The cast requires a GradientDrawable background. Otherwise the exception is
                // swallowed and the remaining styling in this block is skipped.
                GradientDrawable gradientDrawable = (GradientDrawable) contentLayout.getBackground();
                gradientDrawable.setColor(backColor);

                gradientDrawable = (GradientDrawable) headerLayout.getBackground();
                gradientDrawable.setColor(resColor);

                final int resID = resources.getIdentifier(logo, "drawable", context1.getPackageName());
                bankLogo.setImageResource(resID);

                // Any title other than the three listed is labelled as an electricity trend.
                if(title.equals("Credit Card Bill")){

                    amountText2.setText("Credit Card Bill Trend");
                    // Only the trimmed account digits are shown, behind a fixed "xxxx" prefix.
                    statusText.setText("xxxx"+ item.accountDigits.trim() + " - " + item.billerName);
                } else if(title.equals("Phone Bill")){

                    amountText2.setText("Phone Bill Trend");
                    statusText.setText("" + item.billerName);


                }else if(title.equals("Mobile Bill")){

                    amountText2.setText("Mobile Bill Trend");
                    statusText.setText("" + item.billerName);

                }else{
                    amountText2.setText("Electricity Bill Trend");
                    statusText.setText("" + item.billerName);
                }

            }
        } catch (Exception e) {
        }

        subtitleText.setVisibility(View.VISIBLE);

        new ChartLoadTask().execute();

        emptyList.clear();
        // Clearing before replacing empties the old list for anyone still holding that reference.
        this.emptyList = new ArrayList<>();
        final Handler handler = new Handler();
        handler.postDelayed(new ShowChartRunnable(this), 600);


        closeIcon.setOnClickListener(new CloseClickListener(this,builder));

        builder.show();

    }

    public class ChartEntry{
        public String label;
        public float position;

        public float value;

        public ChartEntry(float position,float value,String label) {
            this.label = label;
            this.value = value;
            this.position = position;
        }
    }

    public class AmountFormatter implements IValueFormatter {
        /**
         * The DecimalFormat built here is not kept, so the constructor has no effect on
         * formatting.
         */
        public AmountFormatter() { new java.text.DecimalFormat("###,###,###,##0.0");
        }

        // Shortens amounts to crore (CR), lakh (L) or thousand (K)
        @Override
        public String getFormattedValue(float value,
                                        Entry entry,
                                        int dataSetIndex,
                                        ViewPortHandler viewPortHandler) {
            String s = null;

            // Scales by crore (10,000,000), then lakh (100,000), then thousand. For example,
            // 25,000,000 gives 2.5 with two decimals and CR, 150,000 gives 1.5 with L, and 12,345
            // gives "12.3K". Comparing with Math.abs lets negative amounts scale the same way.
            float crV = value/10000000;
            if(Math.abs(crV) >= 1){
                s=MessageUtils.appendFormattedString(Locale.US, "%.2f", new Object[]{Double.valueOf(crV)}, new StringBuilder(), "CR");
            }else{

                float lV = value/100000;
                if(Math.abs(lV) >= 1){
                    s=MessageUtils.appendFormattedString(Locale.US, "%.2f", new Object[]{Double.valueOf(lV)}, new StringBuilder(), "L");
                }else{
                    double tV = value/1000;
                    if(Math.abs(tV) >= 1){
                        s = "" + Double.parseDouble(new DecimalFormat("##.#").format(tV)) + "K";
                    }else{
                        // Below 1,000 the float is printed as it stands, so 999 shows as "999.0".
                        // Every branch assigns s, so the result is never null.
                        s = "" + value;
                    }
                }
            }
            return s;
        }

    }



    public class ChartLoadTask extends AsyncTask<Void, Void, Void> {

        @Override
        public Void doInBackground(Void... args) {
            // The task charts pendingItem, not the reminder passed to showTrendDialog. Both
            // pendingItem and chart must be set before execute(), or doInBackground throws.
            Reminder item = pendingItem;

            chart.setTouchEnabled(false);
            chart.setDrawBarShadow(false);
            chart.setDrawValueAboveBar(true);


            chart.getAxisLeft().setDrawGridLines(false);
            chart.getAxisRight().setDrawAxisLine(false);
            chart.getXAxis().setDrawGridLines(false);

            chart.getAxisLeft().setDrawLabels(false);
            chart.getAxisRight().setDrawLabels(false);
            chart.getAxisLeft().setDrawAxisLine(false);
            chart.getXAxis().setTextColor(ThemeUtil.getThemeColor(context,R.attr.chart_x_texts));
            chart.getAxisLeft().setTextColor(ThemeUtil.getThemeColor(context,R.attr.chart_x_texts));
            chart.getLegend().setTextColor(ThemeUtil.getThemeColor(context,R.attr.chart_x_texts));

            chart.setDescription(null);
            chart.setMaxVisibleValueCount(60);
            chart.setPinchZoom(false);
            chart.setDrawGridBackground(false);
            chart.getLegend().setEnabled(false);

            XAxis xAxis = chart.getXAxis();
            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
            xAxis.setDrawGridLines(false);


            AmountAxisFormatter amountFormatter = new AmountAxisFormatter();

            YAxis axisLeft = chart.getAxisLeft();
            axisLeft.setLabelCount(8, false);
            axisLeft.setValueFormatter(amountFormatter);
            axisLeft.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
            axisLeft.setSpaceTop(15f);
            // Both axes start at 0 so bars grow from the baseline. setSpaceTop(15f) leaves
            // headroom for values drawn above the bars.
            axisLeft.setAxisMinValue(0f);

            YAxis axisRight = chart.getAxisRight();
            axisRight.setDrawGridLines(false);
            axisRight.setLabelCount(8, false);
            axisRight.setValueFormatter(amountFormatter);
            axisRight.setSpaceTop(15f);
            axisRight.setAxisMinValue(0f);


            Legend legend = chart.getLegend();
            legend.setPosition(Legend.LegendPosition.BELOW_CHART_LEFT);
            legend.setForm(Legend.LegendForm.SQUARE);
            legend.setFormSize(9f);
            legend.setTextSize(11f);
            legend.setXEntrySpace(4f);



            ArrayList<String> labels = new ArrayList<>();
            long dt= item.timestamp;

            Calendar c= Calendar.getInstance();
            c.setTimeInMillis(dt);
            SimpleDateFormat month_date = new SimpleDateFormat("MMM yy", Locale.US);

            // Month labels stepping back one month at a time from the bill date
            String month6 = MessageUtils.formatThenAddCalendar(c, month_date, Calendar.MONTH,-1);
            String month5 = MessageUtils.formatThenAddCalendar(c, month_date, Calendar.MONTH,-1);
            String month4 = MessageUtils.formatThenAddCalendar(c, month_date, Calendar.MONTH,-1);
            String month3 = MessageUtils.formatThenAddCalendar(c, month_date, Calendar.MONTH,-1);
            String month2 = MessageUtils.formatThenAddCalendar(c, month_date, Calendar.MONTH,-1);
            // month1 is read after the five steps back, so it is the earliest label. Entries run
            // from month1 at x=0 to month6 at x=5, and the x-axis formatter reads labels in that
            // order.
            String month1 = month_date.format(c.getTime());



            ArrayList<ChartEntry> chartEntries = new ArrayList<>();
            // Every bar starts at height 0, so all value texts take the positive colour in
            // updateChart.
            chartEntries.add(new ChartEntry(0f, 0f, month1));
            chartEntries.add(new ChartEntry(1f, 0f, month2));
            chartEntries.add(new ChartEntry(2f, 0f, month3));
            chartEntries.add(new ChartEntry(3f, 0f, month4));
            chartEntries.add(new ChartEntry(4f, 0f, month5));
            chartEntries.add(new ChartEntry(5f, 0f, month6));


            XAxisFormatter xAxisFormatter = new XAxisFormatter(AlertAdapter.this, chartEntries);
            xAxis.setValueFormatter(xAxisFormatter);

            // The mask drops the alpha byte so the hex is always six digits and opaque. For
            // example, 0x803366CC becomes "#3366CC".
            String creditColorHex = String.format("#%06X", (0xFFFFFF & ThemeUtil.getThemeColor(context,R.attr.debited_amount)));
            updateChart(chartEntries,creditColorHex);

            return null;
        }

        @Override
        public void onPostExecute(Void result) {

            super.onPostExecute(result);
        }



    }


    public final void updateChart(List<ChartEntry> chartEntries,String colorHex){

        ArrayList<BarEntry> yValues = new ArrayList<>();
        ArrayList<Integer> barColorsList_new = new ArrayList<>();

        int color1 = ThemeUtil.getThemeColor(context,R.attr.chart_texts);
        String textColorHex = String.format("#%06X", (0xFFFFFF & color1));
        int negativeColor = ColorTemplate.rgb("#000000");
        // Bars with a value of 0 or more label their values in the theme text colour. Negative
        // values use black.
        int  positiveColor = ColorTemplate.rgb(""+textColorHex);
        for(int i = 0;i<chartEntries.size();i++){
            ChartEntry c = chartEntries.get(i);
            yValues.add(new BarEntry(c.position, c.value));
            if(c.value >= 0f){
                barColorsList_new.add(positiveColor);
            }else{
                barColorsList_new.add(negativeColor);
            }
        }

        // When a data set already exists, only its bar colour and values are replaced. Value text
        // colours and the formatter stay as they were when the set was first built.
        if(chart.getData() != null && chart.getData().getDataSetCount() > 0) {
            try{
                BarDataSet set1 = (BarDataSet)chart.getData().getDataSetByIndex(0);
                set1.setColors(new int[] {ColorTemplate.rgb(colorHex)});
                set1.setValues(yValues);
                chart.getData().notifyDataChanged();
                chart.notifyDataSetChanged();
            }catch(Exception e){}
        }else{
            BarDataSet set1 = new BarDataSet(yValues, "Values");
            // A single colour is applied to all bars. Value text colours come per bar from
            // barColorsList_new.
            set1.setColors(new int[] {ColorTemplate.rgb(colorHex)});
            set1.setValueTextColors(barColorsList_new);
            BarData data = new BarData(set1);
            data.setValueTextSize(10);
            data.setValueFormatter(new AmountFormatter());
            // Bar width is in x units. Positions are 1 apart, so each bar fills 15% of its slot.
            data.setBarWidth(0.15f);
            chart.setData(data);
        }


    }


    public int resolveThemeColor(Context context, int resourceId)
    {
        TypedValue typedvalueattr = new TypedValue();
        context.getTheme().resolveAttribute(resourceId, typedvalueattr, true);
        // Stays -1, which is opaque white, when the colour resource cannot be found.
        int color = -1;
        try
        {
            color = context.getResources().getColor(typedvalueattr.resourceId);
        }
        catch (Resources.NotFoundException e)
        {
            MessageUtils.logWarningWithInt("Not found color resource by id: ", typedvalueattr.resourceId,"COLOR");
        }
        return color;
    }

    public void openUrl(final String url){
        try {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            context.startActivity(browserIntent);
        }catch(Exception e){

        }
    }


    public void searchOnGoogle(final String keyWord){
        try {
            String encodedQuery = null;
            // If encoding fails, encodedQuery stays null and the URL ends in "#q=null".
            try{ encodedQuery = URLEncoder.encode(keyWord, "UTF-8"); }
            catch (Exception e){e.printStackTrace();}
            // The query is placed in the fragment, after "#".
            Uri webpage = Uri.parse("http://www.google.com/#q="+encodedQuery);
            Intent search = new Intent(Intent.ACTION_VIEW,webpage);
            context.startActivity(search);
        }catch(Exception e){

        }
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every holder this adapter creates must be an AlertViewHolder, or the cast throws.
        bindViewHolder((AlertViewHolder)holder,position);
    }



    public class ActionClickListener implements View.OnClickListener
    {
        public int position;
        public ActionClickListener(int position)
        {
            this.position = position;
        }

        @Override
        public void onClick(View view) {
        }

    }
}
