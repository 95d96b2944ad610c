/*
 * RecyclerView smooth scroller whose distance calculation adds a centring mode next to start, end
 * and any-visible snapping.
 */
package com.jalberix.wialon.presentation.support;

import android.content.Context;

import androidx.recyclerview.widget.LinearSmoothScroller;

public class CustomSmoothScroller extends LinearSmoothScroller {
    /**
     * Kept apart from the library's SNAP_ values, since duplicate case labels would not compile.
     */
    public static final int SNAP_TO_CENTER = 2;

    public CustomSmoothScroller(Context context) {
        super(context);
    }

    @Override
    public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
        switch (snapPreference) {
            case SNAP_TO_START:
                return boxStart - viewStart;
            case SNAP_TO_END:
                return boxEnd - viewEnd;
            case SNAP_TO_CENTER:
                // viewEnd is reused to hold the view's length. With a box of 0..1000 and a view at
                // 1200..1400, the length is 200 and the result is 0 - 1200 + (1000 - 200) / 2 =
                // -800, which moves the view to 400..600.
                viewEnd = viewEnd - viewStart;
                return boxStart - viewStart + (boxEnd - viewEnd) / 2;
            case SNAP_TO_ANY:
                final int dtStart = boxStart - viewStart;
                if (dtStart > 0) {
                    return dtStart;
                }
                final int dtEnd = boxEnd - viewEnd;
                if (dtEnd < 0) {
                    return dtEnd;
                }
                // A view lying between the box's edges falls through to 0 and does not move.
                break;
            default:
                throw new IllegalArgumentException("snap preference should be one of the"
                        + " constants defined in SmoothScroller, starting with SNAP_");
        }
        return 0;
    }

}
