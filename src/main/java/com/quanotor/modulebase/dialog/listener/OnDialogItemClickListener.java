package com.quanotor.modulebase.dialog.listener;

import android.view.View;
import android.widget.AdapterView;

/**
 * Callback for listening item click.
 */
public interface OnDialogItemClickListener {

  /**
   * Callback method to be invoked when an item in this view has been selected
   *
   * @param parent
   *          The AdapterView where the click happened
   * @param view
   *          The view within the AdapterView that was clicked
   * @param position
   *          The position of the view in the list
   * @param id
   *          The row id of the item that was clicked
   */
  void onItemClick(AdapterView<?> parent, View view, int position, long id);
}
