/*
 * Handles a tap on one child row of the profile menu, chosen by its group and child position. Rows
 * (0,2) and (1,1) open only once all like responses and the followers list are in. Rows (1,0) and
 * (1,2) wait until media is loaded. Every other row opens at once. List_Activity receives the row
 * as a "group,child" string in the extra "secim". Row (1,2) opens GenelRapor_Activity instead.
 */
package com.galrirel.instatistik;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

/*
* menü aþamasýndaki tüm iþlemleri tek yerde toplamak
 */

class MenuClickListener implements View.OnClickListener {
    final ProfileMenuAdapter adapter;
    final int groupIndex;
    final int childIndex;

    /**
     * The positions are fixed when ProfileMenuAdapter binds the row, and a new listener is made
     * for each bind.
     */
    MenuClickListener(ProfileMenuAdapter adapter, int groupPosition, int childPosition) {
        this.adapter = adapter;
        this.groupIndex = groupPosition;
        this.childIndex = childPosition;
    }

    @Override
    public void onClick(View v) {
        // These position pairs match the icon choices in ProfileMenuAdapter.getChildView, so
        // reordering the menu rows means updating both files.
        if (((groupIndex == 0) && (childIndex == 2)) || ((groupIndex == 1) && (childIndex == 1))) {
            // These items open only when the like-response count equals the user's media count
            // parsed as an int and the followers list is loaded; otherwise the progress dialog is
            // shown. parseInt throws if the media count is null or not a number.
            if ((((Profil_Activity) adapter.activity).likeResponses == Integer
                    .parseInt(((Profil_Activity) adapter.activity).user
                            .getMediaCount()))
                    && (((GlobalDegerler) adapter.activity
                    .getApplicationContext()).getFollowedBy() != null)) {
                // The ghost follower list is computed fresh on each tap, and its size is saved
                // as the ghost count.
                if ((groupIndex == 0) && (childIndex == 2)) {
                    ((GlobalDegerler) adapter.activity
                            .getApplication())
                            .setGhostFollowers(((Profil_Activity) adapter.activity)
                                    .ghostFollowers());
                    ((GlobalDegerler) adapter.activity
                            .getApplication())
                            .setGhostCount(((GlobalDegerler) adapter.activity
                                    .getApplication()).getGhostFollowers().size());
                }
                Intent intent = new Intent(adapter.activity,
                        List_Activity.class);
                // For group 1, child 1 the extra is "1,1".
                intent.putExtra("secim",
                        String.valueOf(groupIndex) + "," + String.valueOf(childIndex));
                adapter.activity.startActivity(intent);
            } else {
                ((Profil_Activity) adapter.activity).likesDialog.show();
            }
        } else if ((groupIndex == 1) && (childIndex == 2)) {
            // Until MediaListTask sets mediaLoaded, a tap only shows a toast and opens nothing.
            if (!((Profil_Activity) adapter.activity).mediaLoaded)
                Toast.makeText(adapter.activity.getApplicationContext(),
                        "Media Bilgileri Al\u0131n\u0131yor...", Toast.LENGTH_LONG).show();
            else {
                Intent intent = new Intent(adapter.activity,
                        GenelRapor_Activity.class);
                adapter.activity.startActivity(intent);
            }
        } else if ((groupIndex == 1) && (childIndex == 0)) {
            if (!((Profil_Activity) adapter.activity).mediaLoaded) {
                Toast.makeText(adapter.activity.getApplicationContext(),
                        "Media Bilgileri Al\u0131n\u0131yor...", Toast.LENGTH_LONG).show();
            } else {
                Intent intent = new Intent(adapter.activity,
                        List_Activity.class);
                intent.putExtra("secim", String
                        .valueOf(groupIndex)
                        + "," + String.valueOf(childIndex));
                adapter.activity.startActivity(intent);
            }
        } else {
            // Every other position, such as (0,0) and (0,1), opens List_Activity with no loading
            // check.
            Intent intent = new Intent(adapter.activity,
                    List_Activity.class);
            intent.putExtra("secim", String.valueOf(groupIndex) + ","
                    + String.valueOf(childIndex));
            adapter.activity.startActivity(intent);
        }

    }
}
