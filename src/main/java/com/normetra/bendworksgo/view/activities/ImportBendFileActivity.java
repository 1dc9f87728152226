/*
 * Builds an import screen from intent extras. setupViews hands the CSV file list, the properties
 * and the copy number to the injected view model, validates the list, and lets the model set up
 * the project. It then adds one CsvFileView per file that the model reports. The import button
 * runs the model's save off the main thread and closes the screen on success. The toolbar arrow
 * and the back key both go through onBackPressed, which removes the staged folder first.
 */
package com.normetra.bendworksgo.view.activities;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import com.normetra.bendworksgo.BendWorksApplication;
import com.normetra.bendworksgo.R;
import com.normetra.bendworksgo.model.PropertiesFileViewModel;
import com.normetra.bendworksgo.utils.Constants;
import com.normetra.bendworksgo.utils.DialogUtils;
import com.normetra.bendworksgo.view.customViews.CsvFileView;
import com.normetra.bendworksgo.viewModel.CreateConduitActivityViewModel;
import com.normetra.bendworksgo.viewModel.ui.CSVFileViewModel;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import java.util.List;

import javax.inject.Inject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableCompletableObserver;
import io.reactivex.schedulers.Schedulers;

/**
 * Lists the conduits of a BEND file staged by the project list and saves them as a new project.
 * Start ImportBendFileActivity_ with the CSV file list, copy number and properties extras. Going
 * back abandons the import and deletes the staged folder.
 */
@EActivity(R.layout.activity_import_bend_file)
public class ImportBendFileActivity extends BendWorksBaseActivity {

    @ViewById(R.id.toolbar)
    Toolbar mToolbar;

    @ViewById(R.id.container_csv_files)
    LinearLayout mContainerCsvFiles;

    @ViewById(R.id.btn_import)
    Button mBtnImport;

    /**
     * Set by the component in onCreate; it is package-visible because
     * ImportBendFileActivity_MembersInjector assigns it directly.
     */
    @Inject
    CreateConduitActivityViewModel mViewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before the generated subclass calls setContentView, so mViewModel is set by the
        // time setupViews reads it.
        BendWorksApplication.getComponent().inject(this);
    }

    @AfterViews
    public void setupViews() {
        setSupportActionBar(mToolbar);
        getSupportActionBar().setTitle(R.string.import_bend_file);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back);

        // Unchecked cast: the caller must put a serializable List of CSVFileViewModel under this
        // key.
        List<CSVFileViewModel> csvFileViewModelList = (List<CSVFileViewModel>) getIntent().getSerializableExtra(Constants.EXTRA_CSV_FILE_LIST);
        mViewModel.initializeProjectBendFolderPath(csvFileViewModelList);
        mViewModel.setPropertiesFileViewModel((PropertiesFileViewModel) getIntent().getSerializableExtra(Constants.EXTRA_PROJECT_PROPERTIES_FILE));
        mViewModel.setCopyNumber(getIntent().getIntExtra(Constants.EXTRA_COPY_NUMBER, 0));
        try {
            mViewModel.validateCSVFiles(csvFileViewModelList);
        } catch (Exception e) {
            // The exception's message becomes the dialog body, and OK only dismisses the dialog.
            DialogUtils.buildDialog(this, getString(R.string.import_invalid_csv_files), e.getMessage(), getString(R.string.ok), (dialog, which) -> dialog.dismiss(), null, null).show();
        }
        mViewModel.addFileViewModelList(csvFileViewModelList);
        mViewModel.initializeProject();

        // Reads the list back from the model, so the views follow what the model holds after
        // addFileViewModelList and initializeProject.
        for (CSVFileViewModel csvFileViewModel : mViewModel.getCSVFileViewModelList()) {
            mContainerCsvFiles.addView(new CsvFileView(this, csvFileViewModel));
        }
        mBtnImport.setOnClickListener(v -> save());
    }

    private void save() {
        // Saving runs on the io scheduler and the result is observed on the main thread, so finish
        // and the dialog run on the UI thread.
        mViewModel.save()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableCompletableObserver() {
                    @Override
                    public void onComplete() {
                        // Finishing here skips onBackPressed, so the staged folder is not deleted.
                        finish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        // After a failed save, OK closes the screen through finish, again without
                        // going through onBackPressed.
                        DialogUtils.buildDialog(ImportBendFileActivity.this, null, getString(R.string.import_failed), getString(R.string.ok), (dialog, which) -> finish(), null, null).show();
                    }
                });
    }

    @Override
    public void onBackPressed() {
        // Deletes before calling super, so the folder is removed whether back comes from the key
        // or from the toolbar arrow.
        mViewModel.deleteProjectBendFolder();
        super.onBackPressed();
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
