/*
 * Renders a mixed list of settings rows in a RecyclerView: plain title/value rows, category
 * headers, and theme rows with a check mark. getItemViewType maps each item's class to a view type
 * number. onCreateViewHolder inflates the layout and holder for that number, and onBindViewHolder
 * casts the holder back by testing the item's class again, so all three methods must keep the same
 * class-to-number pairing. One optional click listener, set through setOnItemClickListener, is
 * attached to every row as it is bound.
 */
package com.rentalio.lazier3.RecyclerView.Settings;

import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentalio.lazier3.R;
import com.rentalio.lazier3.RecyclerView.Item;

import java.util.List;

public class SettingsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Held by reference, not copied, so the adapter reads whatever the caller's list holds at each
     * call. An item of any other Item subclass makes getItemViewType throw.
     */
    private List<Item> data;
    private View.OnClickListener clickListener;

    public SettingsAdapter(List<Item> data) {
        this.data = data;
    }

    public void setOnItemClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null only for a view type other than 0, 1 or 2, which getItemViewType never
        // returns because it throws for unknown items instead.
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case 0: {
                final View view1 = LayoutInflater.from(parent.getContext()).inflate(R.layout.settings_item, parent, false);
                holder = new SettingsListItemHolder(view1);
                break;
            }
            case 1: {
                final View view2 = LayoutInflater.from(parent.getContext()).inflate(R.layout.settings_category_item, parent, false);
                holder = new SettingsCategoryItemHolder(view2);
                break;
            }
            case 2: {
                final View view3 = LayoutInflater.from(parent.getContext()).inflate(R.layout.settings_theme_item, parent, false);
                holder = new SettingsThemeItemHolder(view3);
                break;
            }
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Set on each bind rather than at creation, so a listener given after the adapter was
        // attached still reaches rows bound afterwards.
        if (clickListener != null)
            holder.itemView.setOnClickListener(clickListener);
        // The holder cast holds because getItemViewType gave this position type 0, which
        // onCreateViewHolder turned into a SettingsListItemHolder.
        if (SettingsListItem.class.isInstance(data.get(position))) {
            SettingsListItem item = (SettingsListItem) data.get(position);
            ((SettingsListItemHolder) holder).title.setText(item.getTitle());
            ((SettingsListItemHolder) holder).value.setText(item.getValue());
        }
        if (SettingsCategoryItem.class.isInstance(data.get(position))) {
            SettingsCategoryItem item = (SettingsCategoryItem) data.get(position);
            ((SettingsCategoryItemHolder) holder).title.setText(item.getTitle());
        }
        if (SettingsThemeItem.class.isInstance(data.get(position))) {
            SettingsThemeItem item = (SettingsThemeItem) data.get(position);
            ((SettingsThemeItemHolder) holder).name.setText(item.getThemeName());
            ((SettingsThemeItemHolder) holder).cost.setText(item.getThemeCost());
            boolean checked = item.getChecked();
            // INVISIBLE rather than GONE keeps the check mark's space in the layout, so checked
            // and unchecked rows line up.
            if (checked)
                ((SettingsThemeItemHolder) holder).checked.setVisibility(View.VISIBLE);
            else
                ((SettingsThemeItemHolder) holder).checked.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Classes are tested in this order with isInstance, so a subclass of one of these types
        // takes that type's number. For example, a SettingsCategoryItem yields 1 and gets the
        // settings_category_item layout.
        if (SettingsListItem.class.isInstance(data.get(position)))
            return 0;
        else if (SettingsCategoryItem.class.isInstance(data.get(position)))
            return 1;
        else if (SettingsThemeItem.class.isInstance(data.get(position)))
            return 2;
        else
            throw new IllegalArgumentException("Unknown element");
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    private class SettingsListItemHolder extends RecyclerView.ViewHolder {
        TextView title, value;
        CardView cardView;

        public SettingsListItemHolder(View itemView) {
            super(itemView);
            cardView = (CardView) itemView.findViewById(R.id.card_viewSettings);
            title = (TextView) itemView.findViewById(R.id.tvSettingsName);
            value = (TextView) itemView.findViewById(R.id.tvSettingsValue);
            // Both branches make the card's own background see-through: below Lollipop by zeroing
            // the background drawable's alpha, otherwise by setting a transparent color.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                cardView.getBackground().setAlpha(0);
            } else {
                cardView.setBackgroundColor(ContextCompat.getColor(itemView.getContext(), android.R.color.transparent));
            }
        }
    }

    private class SettingsCategoryItemHolder extends RecyclerView.ViewHolder {
        TextView title;

        public SettingsCategoryItemHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.tvSettingsCategoryTitle);
        }
    }

    private class SettingsThemeItemHolder extends RecyclerView.ViewHolder {
        TextView name, cost;
        ImageView checked;

        public SettingsThemeItemHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.tvSettingsThemeName);
            cost = (TextView) itemView.findViewById(R.id.tvSettingsThemePoints);
            checked = (ImageView) itemView.findViewById(R.id.ivSettingsThemeChecked);

        }
    }

}
