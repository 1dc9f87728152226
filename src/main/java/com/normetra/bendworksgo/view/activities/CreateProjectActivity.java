package com.normetra.bendworksgo.view.activities;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;

import com.normetra.bendworksgo.BendWorksApplication;
import com.normetra.bendworksgo.R;
import com.normetra.bendworksgo.domain.Project;
import com.normetra.bendworksgo.utils.Constants;
import com.normetra.bendworksgo.viewModel.CreateProjectActivityViewModel;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.joda.time.DateTime;

import javax.inject.Inject;

/**
 * Creates a project by hand, or edits the one passed under EXTRA_PROJECT. Start
 * CreateProjectActivity_.
 */
@EActivity(R.layout.activity_create_project)
public class CreateProjectActivity extends BendWorksBaseActivity {

    @ViewById(R.id.toolbar)
    Toolbar mToolbar;

    @ViewById(R.id.edit_text_project_title)
    EditText mEditTextProjectTitle;

    @ViewById(R.id.edit_text_project_number)
    EditText mEditTextProjectNumber;

    @ViewById(R.id.edit_text_reference_conduit)
    EditText mEditTextReferenceConduit;

    @Inject
    CreateProjectActivityViewModel mViewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BendWorksApplication.getComponent().inject(this);

        if (getIntent().hasExtra(Constants.EXTRA_PROJECT)) {
            mViewModel.setProject((Project) getIntent().getSerializableExtra(Constants.EXTRA_PROJECT));
            mViewModel.setInEditMode(true);
        } else {
            // The list and the details screen read the creation date of every project.
            Project project = new Project();
            project.setCreatedDate(new DateTime());
            project.setBendFileCreationDate(project.getCreatedDate());
            mViewModel.setProject(project);
        }
    }

    @AfterViews
    public void setupViews() {
        setSupportActionBar(mToolbar);
        getSupportActionBar().setTitle(mViewModel.isInEditMode() ? R.string.edit_project : R.string.new_project);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back);

        mEditTextProjectTitle.setText(mViewModel.getProject().getTitle());
        mEditTextProjectNumber.setText(mViewModel.getProject().getProjectNumber());
        mEditTextReferenceConduit.setText(mViewModel.getProject().getReferenceConduitName());
    }

    @Click(R.id.btn_save)
    public void onBtnSaveClicked() {
        Project project = mViewModel.getProject();
        project.setTitle(mEditTextProjectTitle.getText().toString());
        project.setProjectNumber(mEditTextProjectNumber.getText().toString());
        project.setReferenceConduitName(mEditTextReferenceConduit.getText().toString());
        mViewModel.saveProject(project);
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
