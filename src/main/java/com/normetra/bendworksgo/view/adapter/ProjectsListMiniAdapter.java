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


    public class ApplicationViewHolder {
        public TextView mProjectName;
        public ImageView mIsSelected;
    }

    public ProjectsListMiniAdapter(Context context, List<ProjectViewModel> projectViewModelList) {
        // The resource is -1 because getView inflates item_project_mini itself, so ArrayAdapter
        // never builds its default row.
        super(context, -1, projectViewModelList);
        mContext = context;
        mProjectViewModelList = projectViewModelList;
    }

    @Override
    public View getView (   int position,
                            View convertView,
                            ViewGroup parent) {

        View rowView = convertView;
        ApplicationViewHolder applicationViewHolder;
        if (rowView == null ) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            rowView = inflater.inflate(R.layout.item_project_mini, parent, false);

            applicationViewHolder = new ApplicationViewHolder();

            applicationViewHolder.mProjectName = rowView.findViewById(R.id.txt_project_name);
            applicationViewHolder.mIsSelected = rowView.findViewById(R.id.img_project_selected);

            // The holder is stored in the tag so recycled rows skip the findViewById lookups.
            rowView.setTag(applicationViewHolder);

        } else {
            applicationViewHolder = (ApplicationViewHolder) rowView.getTag();
        }
        // Every entry must have a non-null project. The check mark shows only on entries flagged
        // selected, and it is hidden on all others.
        applicationViewHolder.mProjectName.setText(mProjectViewModelList.get(position).getProject().getTitle());
        applicationViewHolder.mIsSelected.setVisibility(mProjectViewModelList.get(position).isSelected()? View.VISIBLE : View.GONE);
        return rowView;
    }
}
