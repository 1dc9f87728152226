/*
 * Shows one CSV file as a row holding the conduit name that its CSVFileViewModel derives from the
 * file name. The constructor stores the model and context before inflating, since inflateLayout
 * reads the context and refreshUI reads the text view it finds. Call refreshUI again after the
 * model changes.
 */
package com.normetra.bendworksgo.view.customViews;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normetra.bendworksgo.R;
import com.normetra.bendworksgo.viewModel.ui.CSVFileViewModel;

public class CsvFileView extends LinearLayout {

  private Context mContext;
  private OnClickListener mOnClickListener;
  private TextView mTxtCsvFileName;
  private CSVFileViewModel mCSVFileViewModel;

  public CsvFileView(Context context, CSVFileViewModel csvFileViewModel) {
    super(context);

    mCSVFileViewModel = csvFileViewModel;
    mContext = context;

    inflateLayout();
    setupClickListener();
    refreshUI();
  }

  private void setupClickListener() {
  }

  /**
   * Holds one listener; a later call replaces the earlier one.
   */
  public void addOnClickListener(OnClickListener onClickListener) {
    mOnClickListener = onClickListener;
  }

  public void refreshUI() {
    mTxtCsvFileName.setText(mCSVFileViewModel.getConduitNameFromCSVFileName());
  }

  private void inflateLayout() {
    LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    View view = inflater.inflate(R.layout.item_csv_file, this, true);
    mTxtCsvFileName = view.findViewById(R.id.txt_csv_file_name);
  }

  public interface OnClickListener {
    void onClicked(CSVFileViewModel csvFileViewModel);
  }
}
