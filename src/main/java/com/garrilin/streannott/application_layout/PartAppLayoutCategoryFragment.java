/*
 * Shows an open category's header from the FeaturedContentDTO in its arguments: name, description
 * and a picture that prefers the detail-screen image over the plain one. The close button hands
 * its view and this fragment back to the parent fragment, which must implement
 * OnFragmentInteractionListener to remove it.
 */
package com.garrilin.streannott.application_layout;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.garrilin.streannott.R;
import com.garrilin.streannott.model.reseller.FeaturedContentDTO;
import com.garrilin.streannott.util.ImageUtil;

/**
 * The header of an open category in a mixed layout: its picture, name and description, and a close
 * button. The parent fragment implements OnFragmentInteractionListener.
 */
public class PartAppLayoutCategoryFragment extends Fragment {

    public static final String TAG = "PartAppLayoutCategoryFragment";
    private static final String ARG_CATEGORY = "category";

    public static PartAppLayoutCategoryFragment newInstance(FeaturedContentDTO category) {
        PartAppLayoutCategoryFragment fragment = new PartAppLayoutCategoryFragment();
        Bundle args = new Bundle();
        // Passing the category through the arguments lets it survive fragment recreation; this
        // requires FeaturedContentDTO to be Serializable.
        args.putSerializable(ARG_CATEGORY, category);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_part_app_layout_category, container, false);
        // Assumes the fragment was made by newInstance; otherwise the arguments are missing here.
        FeaturedContentDTO category = (FeaturedContentDTO) getArguments().getSerializable(ARG_CATEGORY);
        ((TextView) view.findViewById(R.id.part_category_title)).setText(category.getName());
        ((TextView) view.findViewById(R.id.part_category_desc)).setText(category.getDescription());
        // Detail-screen image first, then the plain image; with neither, the image view stays as
        // the layout sets it.
        String image = !TextUtils.isEmpty(category.getDetailScreenImage()) ? category.getDetailScreenImage() : category.getImage();
        if (!TextUtils.isEmpty(image)) {
            ImageUtil.setImage(view.findViewById(R.id.part_category_image), image);
        }
        // The parent is looked up and cast at tap time, so a parent without the listener fails
        // with ClassCastException only when close is tapped.
        view.findViewById(R.id.part_category_close).setOnClickListener(v ->
                ((OnFragmentInteractionListener) getParentFragment()).destroy(view, this));
        return view;
    }

    public interface OnFragmentInteractionListener {
        /** Closes the panel view of fragment. */
        void destroy(View view, Fragment fragment);
    }
}
