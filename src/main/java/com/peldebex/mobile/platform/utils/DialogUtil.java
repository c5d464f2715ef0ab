/*
 * Builds alert dialogs. One is a stock dialog with a single close button. The other uses
 * dialog_layout, with title, message and two buttons filled by the caller and its checkbox hidden.
 */
package com.peldebex.mobile.platform.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.peldebex.mobile.carlorful.R;

public class DialogUtil {

	private static  PopupWindow popupWindow;
	
	
	
	public static void showMessageDialog(Context context, int titleId, int messageId) {
		// The close listener does nothing itself; the stock button dismisses the dialog.
		new AlertDialog.Builder(context).setTitle(titleId).setMessage(messageId).setPositiveButton(R.string.close, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialogInterface, int i) {
			}
		}).show();
	}
	/**
	 * 创建一个自定义全局ALERT DIALOG
	 * @param context
	 * @param iconid 图标
	 * @param title 标题
	 * @param info 信息
	 * @param text_btn_confirm
	 * @param text_btn_cancel
	 * @param onConfirmBtnClicked confirm按钮监听
	 * @param onCancelBtnClicked cancel按钮监听
	 * @return
	 */
	public static AlertDialog createAlertDialog(Context context, int iconid, int title, String info, int text_btn_confirm,
			int text_btn_cancel, View.OnClickListener onConfirmBtnClicked, final View.OnClickListener onCancelBtnClicked) {
		
		//create a dialog.
		final AlertDialog dlg = new AlertDialog.Builder(context).create();
		//定义在守护视图范围之外的触摸事件是否将对话框取消
		dlg.setCanceledOnTouchOutside(false);
		// show() comes before setContentView because an AlertDialog installs its own layout when
		// first shown, which would replace a view set earlier. The views looked up below exist
		// only after this.
		dlg.show();
		dlg.setContentView(R.layout.dialog_layout);
		
		//get controls
		TextView textview_title = dlg.findViewById(R.id.dialog_title);
		TextView textview_message = dlg.findViewById(R.id.dialog_message);
		Button button_confirm = dlg.findViewById(R.id.dialog_button_confirm);
		Button button_cancel = dlg.findViewById(R.id.dialog_buttom_cancel);
		dlg.findViewById(R.id.dialog_checkbox).setVisibility(View.GONE);
		
		//set information
		textview_title.setText(title);
		textview_message.setText(info);
		button_confirm.setText(text_btn_confirm);
		button_cancel.setText(text_btn_cancel);
		
		//set onclick event
		button_confirm.setOnClickListener(onConfirmBtnClicked);
		button_cancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The caller's cancel listener may be null; when given, it runs before the dialog
				// is dismissed.
				if(onCancelBtnClicked != null){
					onCancelBtnClicked.onClick(v);
				}
				dlg.dismiss();
			}
		});
		
		return dlg;
	}
	
	
	}
