/*
 * Shows one photo page, built from arguments that carry the asset path, title, caption and caption
 * visibility, plus a BitmapLoader that is held as a plain field. onCreateView fills in the texts,
 * applies the caption state without animation and asks the loader for the photo. It takes a cached
 * drawable at once or waits for onDrawableLoaded. setCaptionVisible writes the new state into the
 * arguments before it touches the view, so pages not yet made, or made again, read the current
 * state. onDestroyView drops the view references, and both the load callback and the caption
 * switch check them before use.
 */
package com.mivorio.dev700274.app1028107;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One page of the viewer: a photo, its title and its caption.
 */
public class PhotoViewerFragment extends Fragment implements BitmapLoader.LoadCallback {
    private static final String ARG_ASSET_PATH = "assetPath";
    private static final String ARG_TITLE = "title";
    private static final String ARG_CAPTION = "caption";
    /**
     * The captions' state lives in the arguments, so a page that the pager restores keeps it.
     */
    private static final String ARG_CAPTION_VISIBLE = "captionVisible";

    /**
     * The loader is not part of the arguments, so a fragment that the system recreates has null
     * here, and onCreateView then makes its own loader.
     */
    private BitmapLoader loader;
    private ImageView photo;
    private View captionPanel;

    /**
     * The loader is set directly on the instance, so sharing one loader reaches only the fragments
     * made through this method.
     */
    public static PhotoViewerFragment newInstance(String assetPath, String title, String caption, boolean captionVisible, BitmapLoader loader) {
        PhotoViewerFragment fragment = new PhotoViewerFragment();
        Bundle args = new Bundle();
        args.putString(ARG_ASSET_PATH, assetPath);
        args.putString(ARG_TITLE, title);
        args.putString(ARG_CAPTION, caption);
        args.putBoolean(ARG_CAPTION_VISIBLE, captionVisible);
        fragment.setArguments(args);
        fragment.loader = loader;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the pager adds the page itself.
        View view = inflater.inflate(R.layout.photo_page, container, false);
        Bundle args = getArguments();

        photo = view.findViewById(R.id.photo);
        // The photo is registered with the activity, so a long press opens the activity's context
        // menu, whose items the activity supplies.
        getActivity().registerForContextMenu(photo);
        captionPanel = view.findViewById(R.id.captionPanel);
        ((TextView) view.findViewById(R.id.title)).setText(args.getString(ARG_TITLE));
        ((TextView) view.findViewById(R.id.caption)).setText(args.getString(ARG_CAPTION));
        // The initial state is applied without a fade, so the page appears already in its final
        // state.
        showCaption(args.getBoolean(ARG_CAPTION_VISIBLE), false);

        // A page that the pager restored after the screen was recreated has no loader yet.
        if (loader == null) {
            loader = BitmapLoader.create(getActivity());
        }
        // load answers a cached drawable right away, or answers null and later calls
        // onDrawableLoaded with the decoded drawable.
        BitmapDrawable drawable = loader.load(args.getString(ARG_ASSET_PATH), this);
        if (drawable != null) {
            photo.setImageDrawable(drawable);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // These are cleared so that a load finishing after the view is gone, or a later caption
        // switch, never reaches the views of a destroyed page.
        photo = null;
        captionPanel = null;
    }

    /**
     * A delivery that arrives while there is no view is dropped; the page's next onCreateView asks
     * the loader again.
     */
    public void onDrawableLoaded(BitmapDrawable drawable) {
        if (photo != null) {
            photo.setImageDrawable(drawable);
        }
    }

    /**
     * Before the view exists the state is kept and applied when it is made.
     */
    public void setCaptionVisible(boolean visible, boolean animate) {
        // The state is stored even after the view is destroyed, so the page that is made again
        // shows the latest state.
        getArguments().putBoolean(ARG_CAPTION_VISIBLE, visible);
        if (captionPanel != null) {
            showCaption(visible, animate);
        }
    }

    private void showCaption(boolean visible, boolean animate) {
        // INVISIBLE rather than GONE keeps the panel's space, so the layout does not shift when
        // captions are switched.
        captionPanel.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        if (animate) {
            // Posted so the fade starts once the visibility change is laid out; AnimationStarter
            // also fades an INVISIBLE panel out.
            captionPanel.post(new AnimationStarter(captionPanel, AnimationUtils.loadAnimation(getActivity(),
                    visible ? android.R.anim.fade_in : android.R.anim.fade_out)));
        }
    }
}
