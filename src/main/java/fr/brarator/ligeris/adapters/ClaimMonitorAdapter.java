/*
 * Pager adapter with ClaimMonitorFragment.PAGES pages. Each page is built by
 * ClaimMonitorFragments.newInstance from the context, the page index, a scale of 0.7 and the
 * history flag.
 */
package fr.brarator.ligeris.adapters;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import fr.brarator.ligeris.fragments.ClaimMonitorFragment;
import fr.brarator.ligeris.fragments.ClaimMonitorFragments;

public class ClaimMonitorAdapter extends FragmentPagerAdapter {
    private Context context;
    private float scale;
    private boolean isHistory;

    public ClaimMonitorAdapter(Context context, FragmentManager manager) {
        super(manager);
        this.context = context;
    }

    /**
     * The two-argument constructor leaves isHistory false; this one lets the caller choose history
     * pages.
     */
    public ClaimMonitorAdapter(Context context, FragmentManager manager, boolean isHistory) {
        super(manager);
        this.context = context;
        this.isHistory = isHistory;
    }

    @Override
    public int getCount() {
        return ClaimMonitorFragment.PAGES;
    }

    @Override
    public Fragment getItem(int position) {
        if(position == ClaimMonitorFragment.FIRST_PAGE){
            scale = 1.0F;
            scale = 0.7F;
        }else{
            scale = 0.7F;
            scale = 0.5F;
        }

        // Pager positions stay below getCount, so the modulo keeps the index in 0 to PAGES minus
        // one.
        position = position % ClaimMonitorFragment.PAGES;

        return ClaimMonitorFragments.newInstance(context, position, 0.7F, isHistory);
    }
}
