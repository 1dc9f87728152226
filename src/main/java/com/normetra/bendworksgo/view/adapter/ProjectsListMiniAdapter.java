/*
 * Supplies rows for a compact list of projects, each showing the project title and a marker when
 * that project is selected. Rows are reused through the convertView and view-tag pattern, so each
 * row's child lookups happen once, when it is first inflated. Every call reads the title and
 * selection flag straight from the caller's list.
 */
package com.normetra.bendworksgo.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.normetra.bendworksgo.R;
import com.normetra.bendworksgo.viewModel.ui.ProjectViewModel;

import java.util.List;

public class ProjectsListMiniAdapter extends ArrayAdapter<ProjectViewModel> {
    private Context mContext;
    private List<ProjectViewModel> mProjectViewModelList;


    public class ProjectViewHolder {
        public TextView mProjectName;
        public ImageView mImgSelected;
    }

    public ProjectsListMiniAdapter(Context context, List<ProjectViewModel> projectViewModelList) {
        // The base ArrayAdapter gets -1 as its layout resource; getView below inflates its own
        // layout instead.
        super(context, -1, projectViewModelList);
        mContext = context;
        mProjectViewModelList = projectViewModelList;
    }

    @Override
    public View getView (   int position,
                            View convertView,
                            ViewGroup parent) {

        View rowView = convertView;
        ProjectViewHolder viewHolder;
        // A null convertView means no row is available for reuse, so a new one is inflated and its
        // holder is stored in the tag for later calls.
        if (rowView == null ) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            rowView = inflater.inflate(R.layout.item_project_mini, parent, false);

            viewHolder = new ProjectViewHolder();

            viewHolder.mProjectName = rowView.findViewById(R.id.txt_project_name);
            viewHolder.mImgSelected = rowView.findViewById(R.id.img_project_selected);

            rowView.setTag(viewHolder);

        } else {
            viewHolder = (ProjectViewHolder) rowView.getTag();
        }
        // Text and marker are set on every call so a reused row does not keep the previous
        // project's title or selection state.
        viewHolder.mProjectName.setText(mProjectViewModelList.get(position).getProject().getTitle());
        viewHolder.mImgSelected.setVisibility(mProjectViewModelList.get(position).isSelected()? View.VISIBLE : View.GONE);
        return rowView;
    }
}
