/*
 * Shows saved projects as RecyclerView rows with title, creation date, project number, reference
 * conduit, a completion icon and conduit counts, plus an alert when the project's bend file
 * version is not supported. Row taps go to the events listener as onItemClicked. Deletion is not
 * done here: SwipeToDeleteCallback calls onItemDeleteRequest on a swipe, and this forwards the
 * project and its position to the listener, which owns removing it from the list and notifying the
 * adapter. The list is the caller's own reference and is read on every bind and count.
 */
package com.normetra.bendworksgo.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.normetra.bendworksgo.R;
import com.normetra.bendworksgo.domain.Project;
import com.normetra.bendworksgo.utils.StringUtils;
import com.normetra.bendworksgo.utils.TimeUtils;
import com.normetra.bendworksgo.utils.VersionUtils;
import com.normetra.bendworksgo.viewModel.ui.ProjectViewModel;

import java.util.List;

public class ProjectListAdapter extends RecyclerView.Adapter<ProjectListAdapter.ViewHolder> {

    private Context mContext;
    private List<ProjectViewModel> mProjectViewModelList;
    private OnItemEventsListener mOnItemEventsListener;

    /**
     * Both callbacks are invoked without a null check, so the constructor must receive a non-null
     * listener.
     */
    public interface OnItemEventsListener {
        void onItemClicked ( Project project );
        void onDeleteProjectRequest ( Project project, int itemPosition );
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private View mRootView;
        private TextView mTxtProjectTitle, mTxtNumberOfConduits, mTxtCreatedDate, mProjectNumber, mReferenceConduit, mTxtNumberOfStraightConduits;
        private ImageView mImgProjectCompleted;
        private View mContainerAlertBendFileInvalid;

        public ViewHolder(View v) {
            super(v);
            mRootView = v.findViewById(R.id.root_view);
            mTxtProjectTitle = v.findViewById(R.id.txt_project_title);
            mTxtNumberOfConduits = v.findViewById(R.id.txt_number_of_conduits);
            mTxtCreatedDate = v.findViewById(R.id.txt_created_date);
            mImgProjectCompleted = v.findViewById(R.id.img_project_completed);
            mProjectNumber = v.findViewById(R.id.txt_project_number);
            mReferenceConduit = v.findViewById(R.id.txt_reference_conduit);
            mTxtNumberOfStraightConduits = v.findViewById(R.id.txt_number_of_straight_conduits);
            mContainerAlertBendFileInvalid = v.findViewById(R.id.container_alert_bend_file_invalid);
        }
    }
    
    public ProjectListAdapter(Context context, List<ProjectViewModel> projectViewModelList,
                              OnItemEventsListener onItemEventsListener) {
        mContext = context;
        mProjectViewModelList = projectViewModelList;
        mOnItemEventsListener = onItemEventsListener;
    }

    @Override
    public ProjectListAdapter.ViewHolder onCreateViewHolder( ViewGroup parent, int viewType) {
        View view = LayoutInflater.from( parent.getContext() )
                .inflate(R.layout.item_project, parent, false);
        // The inflated item view itself is made non-clickable; taps are taken by the listener
        // placed on mRootView during binding.
        view.setClickable(false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ProjectListAdapter.ViewHolder holder, int position) {
        // Null view models and projects without data are skipped entirely.
        ProjectViewModel projectViewModel = mProjectViewModelList.get(holder.getAdapterPosition());
        if ( projectViewModel != null && projectViewModel.getProject() != null ){
            final Project project = projectViewModel.getProject();
            // Both branches set the visibility so a recycled row from an unsupported project does
            // not keep showing the alert.
            if (VersionUtils.isBendFileVersionSupported(project.getBENDFileVersion())){
                holder.mContainerAlertBendFileInvalid.setVisibility(View.GONE);
            }else {
                holder.mContainerAlertBendFileInvalid.setVisibility(View.VISIBLE);
            }
            holder.mRootView.setOnClickListener(v ->
                    mOnItemEventsListener.onItemClicked(project)
            );

            // The creation date must be non-null; its millisecond value is formatted as a date
            // with no time part.
            holder.mTxtCreatedDate.setText(TimeUtils.getDateStringFromMillisWithoutHour(
                    project.getBendFileCreationDate().getMillis()));
            holder.mTxtProjectTitle.setText(project.getTitle());
            // A missing project number or reference conduit name is shown as "-".
            holder.mProjectNumber.setText(project.getProjectNumber() != null? project.getProjectNumber(): "-");
            holder.mReferenceConduit.setText(project.getReferenceConduitName() != null? project.getReferenceConduitName(): "-");
            int numberOfConduitsCompleted = projectViewModel.getCompletedConduitCount();
            int numberOfBentConduits = projectViewModel.getBentConduitCount();
            int totalNumberOfStraightConduits = projectViewModel.getStraightConduitCount();

            // With zero bent conduits, completed == bent would hold (0 == 0) and show the completed
            // icon, so the icon is hidden instead.
            if (numberOfBentConduits > 0) {
                holder.mImgProjectCompleted.setVisibility(View.VISIBLE);
            }else {
                holder.mImgProjectCompleted.setVisibility(View.GONE);
            }
            // For example, 3 completed of 5 bent shows the not-completed icon, and 5 of 5 shows
            // the completed icon.
            holder.mImgProjectCompleted.setImageResource( numberOfConduitsCompleted == numberOfBentConduits?
                    R.drawable.ic_completed : R.drawable.ic_not_completed);
            // The conduit summary is built from the completed and bent counts; straight conduits
            // get their own line from the straight count.
            holder.mTxtNumberOfConduits.setText(StringUtils.generateNumberOfConduitsString(mContext, numberOfConduitsCompleted, numberOfBentConduits));
            holder.mTxtNumberOfStraightConduits.setText(StringUtils.generateNumberOfStraightConduitsString(mContext, totalNumberOfStraightConduits));
        }
    }

    /**
     * Only forwards the request; the entry stays in the list until the listener removes it.
     * itemPosition must be a valid index into the list, or get throws.
     */
    public void onItemDeleteRequest(int itemPosition) {
        mOnItemEventsListener.onDeleteProjectRequest(mProjectViewModelList.get(itemPosition).getProject(), itemPosition);
    }

    @Override
    public int getItemCount() {
        return mProjectViewModelList.size();
    }
}
