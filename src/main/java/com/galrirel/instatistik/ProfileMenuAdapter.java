/*
 * Adapter for the profile screen's two-level expandable menu, backed by a SparseArray of MenuGroup
 * keyed by group position. Group rows show the title with a section icon and an up or down arrow
 * that follows the expanded state. Child rows show a NameValuePair's name and value with an icon
 * chosen by position. Each child row slides into place and gets a MenuClickListener for its
 * position. animateView slides a view down into place, or up and out, then hides it through
 * HideAfterAnimationListener. Every id it returns is 0, and stable ids are off.
 */
package com.galrirel.instatistik;

import android.app.Activity;
import android.database.DataSetObserver;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;

import org.apache.http.NameValuePair;

public class ProfileMenuAdapter extends BaseExpandableListAdapter {

    public Activity activity;
    public LayoutInflater inflater;
    /**
     * getGroup looks groups up by position as the key, and getGroupCount uses size(). So the keys
     * must run from 0 to size-1 for every group to be reachable.
     */
    private final SparseArray groups;
    /**
     * Hold the views from the most recent getChildView call and are overwritten on every bind.
     */
    TextView labelMenuAd, resultCount;

    public ProfileMenuAdapter(Activity act, SparseArray groups) {
        activity = act;
        this.groups = groups;
        inflater = act.getLayoutInflater();
    }


    /**
     * With "expand" the view is made visible and moves from one view height above down to its
     * place. Any other action moves it up by its height and then sets it GONE. For a 48 px view,
     * expand animates y from -48 to 0 over 300 ms.
     */
    public void animateView(View view, String action) {
        TranslateAnimation animate = null;

        if (action.equals("expand")) {
            // getHeight is 0 before the view has been laid out, and then the slide has no visible
            // movement.
            animate = new TranslateAnimation(0, 0, -view.getHeight(), 0);
            view.setVisibility(View.VISIBLE);
        } else {
            animate = new TranslateAnimation(0, 0, 0, -view.getHeight());
            animate.setAnimationListener(new HideAfterAnimationListener(this, view));
        }

        animate.setDuration(300);
        animate.setInterpolator(new AccelerateInterpolator(0.5f));
        view.startAnimation(animate);
    }


    @Override
    public boolean areAllItemsEnabled() {
        return true;
    }

    /**
     * Get the child info
     */

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // A missing group key makes groups.get return null, and the member access here then
        // throws.
        return ((MenuGroup) groups.get(groupPosition)).items.get(childPosition);
    }

    /**
     * Get the child id
     */

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // All ids are 0, which hasStableIds returning false allows.
        return 0;
    }

    /**
     * Get the child type
     */

    @Override
    public int getChildType(int groupPosition, int childPosition) {
        return super.getChildType(groupPosition, childPosition);
    }

    /**
     * Get the view for each child
     */

    @Override
    public View getChildView(final int groupPosition, final int childPosition,
            boolean isLastChild, View convertView, ViewGroup parent) {
        // Each entry of a group's items list must be a NameValuePair, or this cast throws.
        NameValuePair details = (NameValuePair) getChild(groupPosition, childPosition);

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.expandable_listrow_details, null);
        }


        labelMenuAd = (TextView) convertView
                .findViewById(R.id.textViewMenuAd);
        resultCount = (TextView) convertView
                .findViewById(R.id.textViewCount);

        ImageView expanIcon = (ImageView) convertView.findViewById(R.id.imgExpanIcon);


        // Only these six positions set an icon. A recycled row at any other position keeps the
        // icon it had before.
        if (groupPosition == 0 && childPosition == 0) {
            expanIcon.setImageResource(R.drawable.geriedilmeyen);
        } else if (groupPosition == 0 && childPosition == 1) {
            expanIcon.setImageResource(R.drawable.gerietmeyen);
        } else if (groupPosition == 0 && childPosition == 2) {
            expanIcon.setImageResource(R.drawable.hayalet);
        } else if (groupPosition == 1 && childPosition == 0) {
            expanIcon.setImageResource(R.drawable.siralama);
        } else if (groupPosition == 1 && childPosition == 1) {
            expanIcon.setImageResource(R.drawable.siralama);
        } else if (groupPosition == 1 && childPosition == 2) {
            expanIcon.setImageResource(R.drawable.genel);
        }

        // The name is the row label and the value is the count shown beside it.
        labelMenuAd.setText(details.getName());
        resultCount.setText(details.getValue());


        // Each bind attaches a new listener, replacing the one from the row's previous position.
        convertView.setOnClickListener(new MenuClickListener(this, groupPosition, childPosition));

        // The slide-in runs on every bind, including when a scrolled row is recycled.
        animateView(resultCount, "expand");
        animateView(labelMenuAd, "expand");
        notifyDataSetChanged();

        return convertView;
    }

    /**
     * Get the children count
     */

    @Override
    public int getChildrenCount(int groupPosition) {
        // The child count comes from items. details is not read here.
        MenuGroup group = (MenuGroup) getGroup(groupPosition);
        return group.items.size();
    }

    /**
     * Get Combined Child ID Value
     */

    @Override
    public long getCombinedChildId(long groupId, long childId) {
        return 0;
    }

    /**
     * Get Combined Group ID Value
     */

    @Override
    public long getCombinedGroupId(long groupId) {
        return 0;
    }

    /**
     * Get the group data
     */

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    /**
     * Get the group size
     */

    @Override
    public int getGroupCount() {
        // size() counts the entries, which lines up with positions only when the keys are 0 to
        // size-1.
        return groups.size();
    }

    /**
     * Get Group ID
     */

    @Override
    public long getGroupId(int groupPosition) {
        return 0;
    }

    /**
     * Get each Group View
     */

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
            View convertView, ViewGroup parent) {
        notifyDataSetChanged();

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.expandable_listrow, null);
        }

        MenuGroup group = (MenuGroup) getGroup(groupPosition);
        ((CheckedTextView) convertView).setText(group.title);
        ((CheckedTextView) convertView).setChecked(isExpanded);

        // Only groups 0 and 1 get drawables. Any other group keeps whatever drawables the recycled
        // view had.
        if (groupPosition == 0) {
            if (isExpanded) {
                ((CheckedTextView) convertView).setCompoundDrawablesWithIntrinsicBounds(
                        R.drawable.takip_durum, 0, R.drawable.expan_yukari, 0);
            } else {
                ((CheckedTextView) convertView).setCompoundDrawablesWithIntrinsicBounds(
                        R.drawable.takip_durum, 0, R.drawable.expan_asagi, 0);
            }
        } else if (groupPosition == 1) {
            if (isExpanded) {
                ((CheckedTextView) convertView).setCompoundDrawablesWithIntrinsicBounds(
                        R.drawable.rapor, 0, R.drawable.expan_yukari, 0);
            } else {
                ((CheckedTextView) convertView).setCompoundDrawablesWithIntrinsicBounds(
                        R.drawable.rapor, 0, R.drawable.expan_asagi, 0);
            }
        }
        notifyDataSetChanged();

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public boolean isEmpty() {
        // Returns false even when there are no groups.
        return false;
    }

    @Override
    public void onGroupCollapsed(int groupPosition) {
    }

    @Override
    public void onGroupExpanded(int groupPosition) {
    }

    /**
     * Left empty, so observers passed in are not kept, and the notifyDataSetChanged calls in this
     * adapter reach none of them.
     */
    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
    }
}
