/*
 * Binds BenefitItem objects to rows inflated from benefit_row. Each holder finds its icon and
 * title views once, and each bind sets the title, circle and icon from the item at that position.
 * The list is read directly, so the adapter must be notified after it changes.
 */
package app.core.features;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanvalio.R;

import java.util.ArrayList;

import app.core.AppHolder;
import app.core.data.model.BenefitItem;

/** The rows of the Benefits screen: each benefit's icon on its coloured circle, and its title. */
public class BenefitsAdapter extends RecyclerView.Adapter<BenefitsAdapter.BenefitHolder> {
    private final ArrayList<BenefitItem> items;

    public BenefitsAdapter(ArrayList<BenefitItem> items, String header) {
        this.items = items;
    }

    @Override
    public BenefitHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent without attaching gives the row the parent's layout params;
        // RecyclerView attaches the row itself.
        return new BenefitHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.benefit_row, parent, false));
    }

    @Override
    public void onBindViewHolder(BenefitHolder holder, int position) {
        BenefitItem item = items.get(position);
        holder.title.setText(item.title);
        holder.icon.setBackground(item.background);
        // An iconAttr of 0 clears the image, so a recycled row never keeps the previous benefit's
        // icon. Any other value is resolved through the row's theme.
        holder.icon.setImageDrawable(item.iconAttr == 0 ? null
                : AppHolder.instance.getDrawableAttr(holder.icon.getContext(), item.iconAttr));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class BenefitHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView title;

        BenefitHolder(View view) {
            super(view);
            icon = view.findViewById(R.id.benefit_icon);
            title = view.findViewById(R.id.benefit_title);
        }
    }
}
