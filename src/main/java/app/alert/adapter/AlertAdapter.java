package app.alert.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.AttrRes;
import androidx.recyclerview.widget.RecyclerView;

import app.AppHolder;
import app.data.model.Reminder;
import app.util.MessageUtils;
import com.lanvalio.R;
import com.lanvalio.TestTabs.Benefits;
import com.lanvalio.messaging.ui.mpchart.BarChart;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Adapter class for managing a list of reminders in a RecyclerView.
 */
public class AlertAdapter extends RecyclerView.Adapter
{
    // Context and layout properties
    public Context context;
    public ArrayList<String> dates;  // List of dates

    public ImageView bankLogo;

    public final int dpToPixels(float dp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel for non-negative input. For
        // example, 20 dp at density 2.625 gives 52.5 + 0.5, which becomes 53.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
    // List of reminders to display
    public ArrayList<Reminder> items;

    public List listItems = new ArrayList<>();

    // RecyclerView instance
    public RecyclerView recyclerView;

    public Reminder pendingItem;


    public Reminder bill;

    public RelativeLayout contentLayout, footerLayout, headerLayout;

    public TextView titleText, subtitleText, amountText, statusText, amountText2;
    public ImageView closeIcon, actionIcon;
    public BarChart chart;
    public ImageView icon;

    /**
     * Constructor to initialize the adapter with data and RecyclerView.
     *
     * @param reminders    List of reminder items.
     * @param recyclerView The RecyclerView to attach the adapter.
     */
    public AlertAdapter(ArrayList<Reminder> reminders, RecyclerView recyclerView) {
        // The adapter keeps the caller's list itself, not a copy, so later changes to that list
        // show up here once the adapter is notified.
        this.items = reminders;
        this.recyclerView = recyclerView;
        try
        {
            new ArrayList<>();
        }
        catch (Exception e)
        {
        }
    }




    /**
     * Formats the event in the given zone and today's date in the device's default zone, then
     * compares day, month and year as text. The time of day is ignored.
     */
    public static boolean isToday(long timeInMillis, String timezone)
    {
        String dateString1 = MessageUtils.formatMillisInZone(timezone, new SimpleDateFormat("dd MMM yyyy"), timeInMillis);
        String dateString2 = new SimpleDateFormat("dd MMM yyyy").format(System.currentTimeMillis());

        return dateString1.equals(dateString2);
    }

    public static boolean isTomorrow(long timeInMillis, String timezone)
    {
        String dateString = MessageUtils.formatMillisInZone(timezone, new SimpleDateFormat("dd MMM yyyy"), timeInMillis);
        DateFormat simpleDateFormat = new SimpleDateFormat("dd MMM yyyy");
        // This means "now plus 24 hours", not the next calendar date. For example, 23:30 on 4 Mar
        // becomes 23:30 on 5 Mar.
        String tomorrowDateString = simpleDateFormat.format(System.currentTimeMillis() + TimeUnit.HOURS.toMillis(24));

        return dateString.equals(tomorrowDateString);
    }
    /**
     * Returns the total number of items in the data set.
     *
     * @return Number of items.
     */
    @Override
    public int getItemCount()
    {
        // A null list counts as an empty list.
        if (items != null) {
            return items.size();
        }
        return 0;
    }

    public int resolveColor(Context context, @AttrRes int attr) {
        TypedValue typedValue = new TypedValue();
        // The third argument is true, so references are followed and resourceId points at the
        // final color resource.
        context.getTheme().resolveAttribute(attr, typedValue, true);
        int colorResourceId=typedValue.resourceId;
        try
        {
            return context.getResources().getColor(colorResourceId);
        }
        catch(Resources.NotFoundException e)
        {
            MessageUtils.logWarningWithInt("Not found color resource by id: ", colorResourceId, "COLOR");
            // If the id names no color resource, including id 0 when the attribute holds no
            // reference, this returns white instead of throwing.
            return Color.WHITE;
        }


    }
    public class ChartEntry {
        public String label;
        public float value;
        public float position;

        /**
         * The arguments come in the order position, value, label.
         */
        public ChartEntry(float position, float value,String lable) {
            this.label = lable;
            this.value = value;
            this.position = position;
        }
    }
    /**
     * Creates the ViewHolder instance for the given view type.
     *
     * @param parent   The parent ViewGroup.
     * @param viewType The type of the view.
     * @return New instance of AlertViewHolder.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = MessageUtils.resetAndInflateView(AppHolder.ThemeUtil,parent, R.layout.alerts_adapter_cal,parent,false);
        // The context is only set here. dpToPixels reads it, so that method must not run before
        // the first view holder is created.
        context = parent.getContext();

        return new AlertViewHolder(view);
    }

    public final File saveViewAsJpeg(View v, String fileName) {
        File path = Environment.getDataDirectory();
        File folder = new File(path, MessageUtils.concatThree("/data/com.lanvalio/files/", fileName, ".jpeg"));

        // The view must already be laid out. A width or height of 0 makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Drawable bgDrawable = v.getBackground();
        // JPEG has no alpha channel, so the background is painted first. White is used when the
        // view has none.
        if (bgDrawable != null)
            bgDrawable.draw(canvas);
        else
            canvas.drawColor(Color.WHITE);
        v.draw(canvas);

        try {
            folder.createNewFile();
            FileOutputStream fos = new FileOutputStream(folder);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
            Log.i("TAG", "There was an issue saving the image.");
        }
        // The file is returned even when writing failed.
        return folder;

    }



    public void showPremiumDialog(Context ctx) {
        LayoutInflater inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View prompt_sms = inflater.inflate(R.layout.custom_dialog_for_prem_feature_alerts, null);
        final AlertDialog premium_dialog_alert = new AlertDialog.Builder(ctx).create();
        premium_dialog_alert.setView(prompt_sms,dpToPx(20),0,dpToPx(20),0);
        // With outside touches ignored, the close icon and Back are the only ways to dismiss the
        // dialog.
        premium_dialog_alert.setCanceledOnTouchOutside(false);
        TextView tv_sms2= (TextView) MessageUtils.setWindowBackgroundAndFindView(0,premium_dialog_alert
                .getWindow(),prompt_sms,R.id.text_sms);
        tv_sms2.setText("Details for 5 Bank accounts & 2 Credit cards are available in free version.\n\nPlease upgrade to Premium and get unlimited access.");
        LinearLayout btn_go_prem = prompt_sms.findViewById(R.id.btn_see_benefits);
        ImageView btn_close_prem_dialog = prompt_sms.findViewById(R.id.close_prem);
        btn_close_prem_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                premium_dialog_alert.cancel();
            }
        });
        btn_go_prem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                Intent i_prem= new Intent(ctx, Benefits.class);
                // The dialog stays open while the benefits screen starts.
                ctx.startActivity(i_prem);
            }
        });
        premium_dialog_alert.show();
    }
}
