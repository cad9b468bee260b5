/*
 * Builds one pager page from its arguments alone: the photo is loaded from the assets through
 * Glide, and the caption starts as the stored flag says. setCaptionVisible updates the flag and
 * then the live caption view, if there is one. onDestroyView drops that view, so calls in between
 * touch only the flag.
 */
package com.mivorio.dev660614.app687678;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

/**
 * One page of the photo pager: the photo from the assets, its title and its caption. The caption's
 * visibility is kept in the arguments, so a page made or restored later shows it the same way.
 */
public class PhotoViewerFragment extends Fragment {
    private static final String ARG_PATH = "path";
    private static final String ARG_TITLE = "title";
    private static final String ARG_CAPTION = "caption";
    private static final String ARG_CAPTION_VISIBLE = "captionVisible";
    private static final String ARG_PREFERENCES = "preferences";

    private TextView captionView;

    public static PhotoViewerFragment newInstance(String path, String title, String caption, boolean captionVisible,
                                                  PhotoPreferences preferences) {
        Bundle args = new Bundle();
        args.putString(ARG_PATH, path);
        args.putString(ARG_TITLE, title);
        args.putString(ARG_CAPTION, caption);
        args.putBoolean(ARG_CAPTION_VISIBLE, captionVisible);
        args.putSerializable(ARG_PREFERENCES, preferences);
        PhotoViewerFragment fragment = new PhotoViewerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.photo_page, container, false);
        Bundle args = getArguments();
        ImageView photo = (ImageView) view.findViewById(R.id.photo);
        Glide.with(this).load(Uri.parse("file:///android_asset/" + args.getString(ARG_PATH))).into(photo);
        // A long press on the photo opens the screen's context menu (wallpaper, share).
        getActivity().registerForContextMenu(photo);
        ((TextView) view.findViewById(R.id.title)).setText(args.getString(ARG_TITLE));
        captionView = (TextView) view.findViewById(R.id.caption);
        captionView.setText(args.getString(ARG_CAPTION));
        captionView.setVisibility(args.getBoolean(ARG_CAPTION_VISIBLE) ? View.VISIBLE : View.GONE);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Lets setCaptionVisible tell that no view exists, so a page without a view only has its
        // flag updated.
        captionView = null;
    }

    /**
     * Shows or hides the caption; with animate, it fades over the preferences' fade time.
     */
    public void setCaptionVisible(final boolean visible, boolean animate) {
        // Stored first, so a page whose view is rebuilt later shows the new state even when there
        // is no view now.
        getArguments().putBoolean(ARG_CAPTION_VISIBLE, visible);
        final TextView caption = captionView;
        if (caption == null)
            return;
        // A canceled fade does not run its end action, so a stale fade cannot overwrite the
        // visibility set below.
        caption.animate().cancel();
        if (!animate) {
            // A canceled fade may have left alpha part way, so it is reset to full.
            caption.setAlpha(1f);
            caption.setVisibility(visible ? View.VISIBLE : View.GONE);
            return;
        }
        PhotoPreferences preferences = (PhotoPreferences) getArguments().getSerializable(ARG_PREFERENCES);
        // The caption stays visible during both fades: fading in starts at alpha 0, and fading out
        // starts at 1 and hides only at the end.
        caption.setVisibility(View.VISIBLE);
        caption.setAlpha(visible ? 0f : 1f);
        caption.animate().alpha(visible ? 1f : 0f).setDuration(preferences.captionFadeMillis).withEndAction(new Runnable() {
            @Override
            public void run() {
                // Ends at full alpha with the final visibility, so a hidden caption is GONE yet
                // opaque, and the next show without animation needs no alpha change.
                caption.setAlpha(1f);
                caption.setVisibility(visible ? View.VISIBLE : View.GONE);
            }
        });
    }
}
