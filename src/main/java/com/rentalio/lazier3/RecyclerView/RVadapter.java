/*
 * Drives a RecyclerView from a list of Item subclasses by mapping each concrete class to a view
 * type number, inflating the matching layout and binding that item's fields into it.
 * getItemViewType and onCreateViewHolder must agree on the numbers 0 to 8, because
 * onBindViewHolder checks the item's class again and casts the holder to the type made for that
 * class. Click, long-click, delete and buy-points listeners are stored by setters and attached
 * only at bind time, so rows bound before a setter runs do not get that listener. Binding a side
 * menu header also moves the stored level progress and may raise or lower the person's level. All
 * of this state is kept in the "my settings" preferences through ObscuredSharedPreferences.
 */
package com.rentalio.lazier3.RecyclerView;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentalio.lazier3.Activities.MainActivity;
import com.rentalio.lazier3.Activities.ParametersActivity;
import com.rentalio.lazier3.R;
import com.rentalio.lazier3.util.SharedPreferences.ObscuredSharedPreferences;

import java.util.Collections;
import java.util.List;

public class RVadapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    /**
     * The caller's list is held by reference, so the caller, addItem, removeItem and the header
     * bind all change the same list.
     */
    private List<Item> data;
    /**
     * Overwritten from preferences each time a side menu header is bound.
     */
    private String levelValue = "";

    /**
     * The list must hold only the item classes that getItemViewType knows, or that method throws
     * as soon as the row is laid out.
     */
    public RVadapter(List<Item> data) {
        this.data = data;
    }

    /**
     * A null listener is simply not attached during bind; the same instance is shared by every
     * row.
     */
    private android.view.View.OnLongClickListener longClickListener;
    private android.view.View.OnClickListener clickListener;
    private OnDeleteButtonItemClickListener deleteButtonListener;
    private BuyPointsButtonClickListener buyPointsButtonClickListener;

    public void setOnItemLongClickListener(android.view.View.OnLongClickListener longClickListener){
        this.longClickListener = longClickListener;
    }

    public void setOnItemClickListener(android.view.View.OnClickListener clickListener){
        this.clickListener = clickListener;
    }

    public void setDeleteButtonListener(OnDeleteButtonItemClickListener onDeleteButtonItemClickListener){
        this.deleteButtonListener = onDeleteButtonItemClickListener;
    }

    public void setBuyPointsButtonListener(BuyPointsButtonClickListener onBuyPointsButtonClickListener){
        this.buyPointsButtonClickListener = onBuyPointsButtonClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder viewHolder = null;

        switch (viewType){
            case 0:
                View v0 = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_item_fragment, parent, false);
                viewHolder = new FragmentItemHolder(v0);
                break;
            case 1:
                View v1 = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_item_alarm, parent, false);
                viewHolder = new AlarmItemHolder(v1);
                break;
            case 2:
                View v2 = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_item_parameters, parent, false);
                viewHolder = new ParametersListItemHolder(v2);
                break;
            case 3:
                View v3 = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_item_alarm_add, parent, false);
                viewHolder = new AlarmAddItemHolder(v3);
                break;
            case 4:
                View v4 = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_item_notepad, parent, false);
                viewHolder = new NotepadItemHolder(v4);
                break;
            case 5:
                View v5 = LayoutInflater.from(parent.getContext()).inflate(R.layout.drawer_list_item, parent, false);
                viewHolder = new SideMenuItemHolder(v5);
                break;
            case 6:
                View v6 = LayoutInflater.from(parent.getContext()).inflate(R.layout.drawer_header_item, parent, false);
                viewHolder = new SideMenuHeaderHolder(v6);
                break;
            case 7:
                View v7 = LayoutInflater.from(parent.getContext()).inflate(R.layout.drawer_divider, parent, false);
                viewHolder = new DrawerDividerHolder(v7);
                break;
            case 8:
                View v8 = LayoutInflater.from(parent.getContext()).inflate(R.layout.dialog_menu_item, parent, false);
                viewHolder = new DialogMenuItemHolder(v8);
                break;
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // One shared listener goes on every row's root view, so the listener has to work out from
        // the view which row was clicked.
        if(clickListener != null)
            holder.itemView.setOnClickListener(clickListener);

        if(longClickListener != null)
            holder.itemView.setOnLongClickListener(longClickListener);

        // Fragment rows: the text, background, status marks and icons are all reset on every bind,
        // because a recycled holder still carries the previous item's state.
        if(FragmentItem.class.isInstance(data.get(position))){

            FragmentItem item = (FragmentItem) data.get(position);

            ((FragmentItemHolder) holder).name.setText(item.toStringName());
            ((FragmentItemHolder) holder).time.setText(item.toStringTime());
            ((FragmentItemHolder) holder).mode.setText(item.toStringMode());
            ((FragmentItemHolder) holder).periodic.setText(item.getPeriodic());

            // A recycled view gets the theme's text colors back before the item's own are set.
            ((FragmentItemHolder) holder).name.setTextColor(((FragmentItemHolder) holder).themeColors);
            ((FragmentItemHolder) holder).time.setTextColor(((FragmentItemHolder) holder).themeColors);
            ((FragmentItemHolder) holder).mode.setTextColor(((FragmentItemHolder) holder).themeColors);
            ((FragmentItemHolder) holder).periodic.setTextColor(((FragmentItemHolder) holder).themeColors);

            // A nonzero color is a color resource used as the whole row background. On the default
            // theme the mode text becomes dark gray. Yellow400 is checked afterwards and overrides
            // all four text colors, so on yellow the mode text ends up gray.
            if(item.getColor() != 0){
                ((FragmentItemHolder) holder).layout.setBackgroundResource(item.getColor());
                if(getCurrentTheme().equals("Default Theme"))
                    ((FragmentItemHolder) holder).mode.setTextColor(Color.DKGRAY);
                if(item.getColor() == R.color.Yellow400){
                    ((FragmentItemHolder) holder).name.setTextColor(Color.BLACK);
                    ((FragmentItemHolder) holder).time.setTextColor(Color.BLACK);
                    ((FragmentItemHolder) holder).mode.setTextColor(Color.GRAY);
                    ((FragmentItemHolder) holder).periodic.setTextColor(Color.BLACK);
                }
            }
            else {
                // With no color, the theme's selectableItemBackground drawable is read from
                // MainActivity.main and set, which replaces any color a recycled row had. The
                // TypedArray is recycled only after the drawable has been taken from it.
                int[] attrs = new int[] { android.R.attr.selectableItemBackground };
                TypedArray ta = MainActivity.main.obtainStyledAttributes(attrs);
                Drawable drawableFromTheme = ta.getDrawable(0);
                ta.recycle();
                ((FragmentItemHolder) holder).layout.setBackground(drawableFromTheme);
            }

            // A doneMode of 1 shows the done mark, -1 shows the cancelled mark and 0 hides both,
            // and each of these cases sets both views. Any other value leaves the marks as the
            // recycled view had them.
            if(item.getDoneMode() == 1){
                ((FragmentItemHolder) holder).done.setVisibility(View.VISIBLE);
                ((FragmentItemHolder) holder).cancelled.setVisibility(View.INVISIBLE);
            }

            if(item.getDoneMode() == -1) {
                ((FragmentItemHolder) holder).cancelled.setVisibility(View.VISIBLE);
                ((FragmentItemHolder) holder).done.setVisibility(View.INVISIBLE);
            }

            if(item.getDoneMode() == 0){
                ((FragmentItemHolder) holder).cancelled.setVisibility(View.INVISIBLE);
                ((FragmentItemHolder) holder).done.setVisibility(View.INVISIBLE);
            }

            // Only an intense value of exactly 1 shows the intense icon; every other value hides
            // it.
            if(item.getIntense() == 1){
                ((FragmentItemHolder) holder).intense.setVisibility(View.VISIBLE);

            }
            else
                ((FragmentItemHolder) holder).intense.setVisibility(View.INVISIBLE);

            // Visibility of the periodic icon follows the text just set on the periodic view from
            // getPeriodic.
            if(!((FragmentItemHolder) holder).periodic.getText().equals("")){
                ((FragmentItemHolder) holder).ivPeriodic.setVisibility(View.VISIBLE);
            }
            else
                ((FragmentItemHolder) holder).ivPeriodic.setVisibility(View.INVISIBLE);


        }

        if(AlarmItem.class.isInstance(data.get(position))){

            // Both are final so the click listener created below can capture them.
            final AlarmItem item = (AlarmItem) data.get(position);
            final AlarmItemHolder itemHolder = (AlarmItemHolder) holder;

            itemHolder.time.setText(item.getTime());

            // The delete click asks the holder for getAdapterPosition when the click happens, not
            // at bind time. This keeps the reported position correct after rows above it are
            // removed through removeItem.
            if(deleteButtonListener != null) {
                itemHolder.getDeleteButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int adapterPosition = itemHolder.getAdapterPosition();
                        deleteButtonListener.onDeleteIsClick(v, adapterPosition);
                    }
                });
            }
        }

        // Parameter rows bind a title, a value text and an icon resource id.
        if(ParametersListItem.class.isInstance(data.get(position))){

            ParametersListItem item = (ParametersListItem) data.get(position);

            ((ParametersListItemHolder) holder).title.setText(item.getTitle());
            ((ParametersListItemHolder) holder).value.setText(item.getValue());
            ((ParametersListItemHolder) holder).icon.setImageResource(item.getIcon());
        }

        // Note rows bind three texts: name, description and date.
        if(NotepadItem.class.isInstance(data.get(position))){
            NotepadItem item = (NotepadItem) data.get(position);

            NotepadItemHolder itemHolder = (NotepadItemHolder) holder;
            itemHolder.name.setText(item.getName());
            itemHolder.description.setText(item.getDescription());
            itemHolder.date.setText(item.getDate());
        }

        if(SideMenuItem.class.isInstance(data.get(position))){
            SideMenuItem item = (SideMenuItem) data.get(position);

            SideMenuItemHolder itemHolder = (SideMenuItemHolder) holder;
            itemHolder.title.setText(item.getTitle());
            itemHolder.icon.setImageResource(item.getIcon());

            // The font is loaded from the assets of MainActivity.main again on every bind of a
            // side menu row.
            Typeface font = Typeface.createFromAsset(MainActivity.main.getAssets(), "fonts/roboto_regular.ttf");

            itemHolder.title.setTypeface(font);
        }

        // Side menu header: binding it has side effects on the stored level state, not only on the
        // view.
        if(SideMenuHeader.class.isInstance(data.get(position))){
            SideMenuHeader item = (SideMenuHeader) data.get(position);

            SideMenuHeaderHolder itemHolder = (SideMenuHeaderHolder) holder;
            itemHolder.name.setText(item.getName());
            // countLevel adds the item's progress to the stored progress once; the header is then
            // kept with no progress, so a later bind adds nothing.
            itemHolder.pbLevel.setProgress( countLevel(item.getProgress(), itemHolder.pbLevel));
            data.set(position, new SideMenuHeader(item.getName(), item.getDone(), item.getNotDone(), 0));
            // Points and level name are read after countLevel, so they already include any level
            // change and bonus points written by levelUp or levelDown during this bind.
            itemHolder.points.setText(getPoints());
            itemHolder.done.setText(item.getDone());
            itemHolder.notDone.setText(item.getNotDone());
            levelValue = getLevelValue();
            itemHolder.level.setText(levelValue);

            // Unlike the delete button, this listener reports the position captured at bind time.
            if(buyPointsButtonClickListener != null){
                itemHolder.getBuyPoints().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        buyPointsButtonClickListener.onBuyPointsIsClick(v, position);
                    }
                });
            }

        }

        // Dialog menu rows bind the same way as side menu rows, with the same font loaded from the
        // assets.
        if(DialogMenuItem.class.isInstance(data.get(position))){
            DialogMenuItem item = (DialogMenuItem) data.get(position);

            DialogMenuItemHolder itemHolder = (DialogMenuItemHolder) holder;
            itemHolder.title.setText(item.getTitle());
            itemHolder.icon.setImageResource(item.getIcon());

            Typeface font = Typeface.createFromAsset(MainActivity.main.getAssets(), "fonts/roboto_regular.ttf");

            itemHolder.title.setTypeface(font);

        }

    }

    @Override
    public int getItemViewType(int position) throws IllegalArgumentException {

        if(FragmentItem.class.isInstance(data.get(position))){
            return 0;
        }
        else if(AlarmItem.class.isInstance(data.get(position))){
            return 1;
        }
        else if(ParametersListItem.class.isInstance(data.get(position))){
            return 2;
        }
        else if(AlarmAddItem.class.isInstance(data.get(position))){
            return 3;
        }
        else if(NotepadItem.class.isInstance(data.get(position))){
            return 4;
        }
        else if(SideMenuItem.class.isInstance(data.get(position))){
            return 5;
        }
        else if(SideMenuHeader.class.isInstance(data.get(position))){
            return 6;
        }
        else if(DrawerDivider.class.isInstance(data.get(position))){
            return 7;
        }
        else if(DialogMenuItem.class.isInstance(data.get(position))){
            return 8;
        }

        throw new IllegalArgumentException("Unknown element");
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Inserts into this adapter's list, then sorts the static ParametersActivity.parametersList
     * with its alarmSort comparator. notifyDataSetChanged rebinds every row because a sort can
     * move any item, not only the inserted one.
     */
    public void addItem(int position, Item it){
        data.add(position, it);
        Collections.sort(ParametersActivity.parametersList, new ParametersActivity.alarmSort());
        notifyDataSetChanged();
    }

    /**
     * notifyItemRemoved animates only that row. Every later row moves up by one index, which is
     * why the delete handler reads the adapter position at click time.
     */
    public void removeItem(int position){
        data.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * Receives the clicked delete button and that row's adapter position at the moment of the
     * click.
     */
    public interface OnDeleteButtonItemClickListener {
        void onDeleteIsClick(View view, int position);
    }

    /**
     * Receives the buy-points button and the header's position as it was when the row was bound.
     */
    public interface BuyPointsButtonClickListener {
        void onBuyPointsIsClick(View view, int position);
    }

    /**
     * Before Lollipop the card background's alpha is set to 0, and from Lollipop on the background
     * is set to the transparent color. Either way the card's own background does not show.
     */
    private class AlarmAddItemHolder extends RecyclerView.ViewHolder {

        CardView cardView;

        public AlarmAddItemHolder(View itemView) {
            super(itemView);

            cardView = (CardView) itemView.findViewById(R.id.alarmAddCardView);
            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
                cardView.getBackground().setAlpha(0);
            else
                cardView.setBackgroundColor(ContextCompat.getColor(itemView.getContext(), android.R.color.transparent));
        }
    }

    private class AlarmItemHolder extends RecyclerView.ViewHolder {

        TextView time;
        ImageButton delete;
        CardView cardView;

        AlarmItemHolder(View view){
            super(view);
            time = (TextView) view.findViewById(R.id.tvAlarmItemTime);
            delete = (ImageButton) view.findViewById(R.id.ibAlarmDelete);
            cardView = (CardView) view.findViewById(R.id.itemAlarmCardView);

            // Same transparent-card step as in AlarmAddItemHolder.
            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
                cardView.getBackground().setAlpha(0);
            else
                cardView.setBackgroundColor(ContextCompat.getColor(itemView.getContext(), android.R.color.transparent));
        }

        /**
         * Exposed so that onBindViewHolder can attach the delete listener for each bind.
         */
        public ImageButton getDeleteButton(){
            return delete;
        }
    }

    /**
     * Looks up each view once per holder, so that binds only set values on views already found.
     */
    private class FragmentItemHolder extends RecyclerView.ViewHolder {

        TextView name;
        TextView time;
        TextView mode;
        TextView periodic;
        ImageView done;
        ImageView cancelled;
        ImageView intense;
        ImageView ivPeriodic;
        RelativeLayout layout;
        ColorStateList themeColors;

        FragmentItemHolder(View view) {
            super(view);
            name = (TextView) view.findViewById(R.id.tvAlarmName);
            // Read right after the name view is found and before any bind recolors it, so this
            // holds the layout's own text colors. onBindViewHolder puts all four texts back to
            // these colors.
            themeColors = name.getTextColors();
            time = (TextView) view.findViewById(R.id.tvAlarmTime);
            mode = (TextView) view.findViewById(R.id.tvInteractive);
            periodic = (TextView) view.findViewById(R.id.tvPeriodic);
            done = (ImageView) view.findViewById(R.id.ivDone);
            cancelled = (ImageView) view.findViewById(R.id.ivCancelled);
            intense = (ImageView) view.findViewById(R.id.ivPandaIntense);
            ivPeriodic = (ImageView) view.findViewById(R.id.ivPeriodic);
            // This layout's background is replaced on every bind, either by the item's color or by
            // the theme drawable.
            layout = (RelativeLayout) view.findViewById(R.id.item0relLayot);
        }


    }

    private class ParametersListItemHolder extends RecyclerView.ViewHolder {

        TextView title;
        TextView value;
        ImageView icon;
        CardView cardView;

        public ParametersListItemHolder(View view) {
            super(view);
            cardView = (CardView) view.findViewById(R.id.card_view1);
            title = (TextView) view.findViewById(R.id.tvNoteName);
            value = (TextView) view.findViewById(R.id.tvValue);
            icon = (ImageView) view.findViewById(R.id.ivIconParameters);

            // Same transparent-card step as in AlarmAddItemHolder.
            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
                cardView.getBackground().setAlpha(0);
            else
                cardView.setBackgroundColor(ContextCompat.getColor(itemView.getContext(), android.R.color.transparent));

        }
    }

    /**
     * Finds the name, description and date views of a note row.
     */
    private class NotepadItemHolder extends RecyclerView.ViewHolder {

        TextView name;
        TextView description;
        TextView date;

        public NotepadItemHolder(View view) {
            super(view);
            name = (TextView) view.findViewById(R.id.tvNoteName);
            description= (TextView) view.findViewById(R.id.tvNoteDescription);
            date = (TextView) view.findViewById(R.id.tvNoteDate);
        }
    }

    /**
     * Finds the title and icon views of a side menu row.
     */
    private class SideMenuItemHolder extends RecyclerView.ViewHolder {

        TextView title;
        ImageView icon;

        public SideMenuItemHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.sideMenuTvTitle);
            icon = (ImageView) view.findViewById(R.id.sideMenuIcon);
        }
    }

    /**
     * Finds the title and icon views of a dialog menu row.
     */
    private class DialogMenuItemHolder extends RecyclerView.ViewHolder{

        TextView title;
        ImageView icon;

        public DialogMenuItemHolder(View view){
            super(view);
            title = (TextView) view.findViewById(R.id.dialogMenuTvTitle);
            icon = (ImageView) view.findViewById(R.id.dialogMenuIcon);
        }
    }

    private class SideMenuHeaderHolder extends RecyclerView.ViewHolder {

        TextView name;
        TextView points;
        TextView level;
        TextView done;
        TextView notDone;
        ImageView panda;
        RoundedBitmapDrawable dr;
        ProgressBar pbLevel;
        ImageButton buyPoints;

        public SideMenuHeaderHolder(View view) {
            super(view);
            name = (TextView) view.findViewById(R.id.tvPersonName);
            points = (TextView) view.findViewById(R.id.tvPersonPoints);
            level = (TextView) view.findViewById(R.id.tvLevelValue);
            done = (TextView) view.findViewById(R.id.tvDoneValue);
            notDone = (TextView) view.findViewById(R.id.tvNotDoneValue);
            panda = (ImageView) view.findViewById(R.id.ivPanda);
            buyPoints = (ImageButton) view.findViewById(R.id.ibBuyPoints);
            pbLevel = (ProgressBar) view.findViewById(R.id.pbLevel);

            // Before Lollipop the progress drawable is tinted Amber500 with SRC_IN, which keeps
            // the drawable's shape and replaces its color.
            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP){
                pbLevel.getProgressDrawable().setColorFilter(ContextCompat.getColor(MainActivity.main, R.color.Amber500 ), PorterDuff.Mode.SRC_IN);
            }
        }

        public ImageButton getBuyPoints() {
            return buyPoints;
        }
    }

    /**
     * Binds nothing, so the divider layout shows as inflated.
     */
    private class DrawerDividerHolder extends RecyclerView.ViewHolder {

        public DrawerDividerHolder(View view) {
            super(view);
        }
    }

    /**
     * Each preference helper wraps the private "my settings" preferences in a new
     * ObscuredSharedPreferences. An unset theme reads as "Default Theme", the value the fragment
     * row branch compares against.
     */
    private String getCurrentTheme(){
        ObscuredSharedPreferences sp = new ObscuredSharedPreferences(MainActivity.main, MainActivity.main.getSharedPreferences("my settings", Context.MODE_PRIVATE));
        return sp.getString("current theme", "Default Theme");
    }

    /**
     * Points are stored as a string that defaults to "0"; levelUp parses this string and writes it
     * back.
     */
    private String getPoints(){
        ObscuredSharedPreferences sp = new ObscuredSharedPreferences(MainActivity.main, MainActivity.main.getSharedPreferences("my settings", Context.MODE_PRIVATE));
        return sp.getString("person points", "0");
    }

    /**
     * Adds progress to the stored progress, may change the level, then saves the result and
     * returns it. For example, with max 100, stored 90 and +15, the total is 105. That is at least
     * 100, so max becomes 300, progress becomes 0, and the level goes up. With max 100, stored 5
     * and -10, the total is -5. Max becomes 97, progress becomes 96, and the level goes down. The
     * new max is set only on this ProgressBar and is not saved here.
     */
    private int countLevel(int progress, ProgressBar pb){

        int levelProgress = getLevelProgress();

        levelProgress += progress;
        // The limit is the bar's current max, so one call moves the level by at most one step
        // however far the total goes past either bound.
        if(levelProgress >= pb.getMax()){
            pb.setMax(pb.getMax() * 3);
            levelProgress = 0;
            levelUp();
        }
        else if(levelProgress < 0){
            pb.setMax(pb.getMax() - 3);
            levelProgress = pb.getMax() - 1;
            levelDown();
        }

        // Saved after any level change, so the next header bind starts from the reset value.
        putLevelProgress(levelProgress);

        return levelProgress;
    }

    /**
     * Increments the stored raw level without any limit, but clamps a copy to the range -5 to 5
     * for the level name. Levels 0 to 5 index good_levels directly, and -1 to -5 index bad_levels
     * by their size, so each array needs at least six entries. For example, a stored 6 becomes 7,
     * is clamped to 5 and takes good_levels[5].
     */
    private void levelUp(){

        ObscuredSharedPreferences sp = new ObscuredSharedPreferences(MainActivity.main, MainActivity.main.getSharedPreferences("my settings", Context.MODE_PRIVATE));
        int currentLevel;
        int clampedLevel;

        currentLevel = sp.getInt("person level", 0);

        currentLevel++;
        if(currentLevel > 5)
            clampedLevel = 5;
        else if(currentLevel < -5)
            clampedLevel = -5;
        else clampedLevel = currentLevel;
        // The unclamped value is stored, so from 7 it takes three level-downs before the shown
        // name changes from good_levels[5].
        sp.edit().putInt("person level", currentLevel).apply();

        if(clampedLevel >= 0) {
            String[] array = MainActivity.main.getResources().getStringArray(R.array.good_levels);
            sp.edit().putString("person level value", array[clampedLevel]).apply();
        }
        else {
            // Negated so that -1 to -5 become indexes 1 to 5; index 0 of bad_levels is never read.
            clampedLevel = clampedLevel * -1;
            String[] array = MainActivity.main.getResources().getStringArray(R.array.bad_levels);
            sp.edit().putString("person level value", array[clampedLevel]).apply();
        }

        // The bonus is given only for a level above the highest one recorded. For example, with a
        // record of 2, going from 2 to 3 stores 3 as the record, turns "40" points into "50" and
        // shows the congratulations dialog.
        int maxReachedLevel = sp.getInt("max reached level", 0);
        if(currentLevel > maxReachedLevel){
            sp.edit().putInt("max reached level", currentLevel).apply();
            // parseInt throws if the stored points are not a whole number.
            int pointsInt = Integer.parseInt(sp.getString("person points", "0"));
            pointsInt += 10;
            sp.edit().putString("person points", String.valueOf(pointsInt)).apply();
            MainActivity.main.congratulateDialog(MainActivity.main.getString(R.string.congratulations_dialog_new_level_title),
                    MainActivity.main.getString(R.string.congratulations_dialog_new_level_text));
        }

        // Called after every preference write, so MainActivity sees the new level.
        MainActivity.main.checkPersonLevel();

    }

    /**
     * Mirrors levelUp with a decrement, with the same clamping and name lookup but without the
     * record, bonus or dialog.
     */
    private void levelDown(){
        ObscuredSharedPreferences sp = new ObscuredSharedPreferences(MainActivity.main, MainActivity.main.getSharedPreferences("my settings", Context.MODE_PRIVATE));
        int currentLevel;
        int clampedLevel;


        currentLevel = sp.getInt("person level", 0);

        currentLevel--;
        if(currentLevel > 5)
            clampedLevel = 5;
        else if(currentLevel < -5)
            clampedLevel = -5;
        else clampedLevel = currentLevel;
        // As in levelUp, the raw level is stored unclamped.
        sp.edit().putInt("person level", currentLevel).apply();

        if(clampedLevel >= 0) {
            String[] array = MainActivity.main.getResources().getStringArray(R.array.good_levels);
            sp.edit().putString("person level value", array[clampedLevel]).apply();
        }
        else {
            clampedLevel = clampedLevel * -1;
            String[] array = MainActivity.main.getResources().getStringArray(R.array.bad_levels);
            sp.edit().putString("person level value", array[clampedLevel]).apply();
        }

        MainActivity.main.checkPersonLevel();
    }

    /**
     * Stores the bar's progress value that countLevel adds to on the next header bind.
     */
    private void putLevelProgress(int levelProgress){
        ObscuredSharedPreferences sp = new ObscuredSharedPreferences(MainActivity.main, MainActivity.main.getSharedPreferences("my settings", Context.MODE_PRIVATE));
        sp.edit().putInt("level progress", levelProgress).apply();
    }

    /**
     * Returns 0 when no progress has been stored yet.
     */
    private int getLevelProgress(){
        ObscuredSharedPreferences sp = new ObscuredSharedPreferences(MainActivity.main, MainActivity.main.getSharedPreferences("my settings", Context.MODE_PRIVATE));
        return sp.getInt("level progress", 0);
    }

    /**
     * Falls back to good_levels[0] when no level name has been stored yet.
     */
    private String getLevelValue(){
        ObscuredSharedPreferences sp = new ObscuredSharedPreferences(MainActivity.main, MainActivity.main.getSharedPreferences("my settings", Context.MODE_PRIVATE));
        return sp.getString("person level value", MainActivity.main.getResources().getStringArray(R.array.good_levels)[0] );
    }
}
