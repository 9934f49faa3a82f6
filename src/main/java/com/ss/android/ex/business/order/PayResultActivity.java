/*
 * Shows the outcome of a payment from two intent extras: a success flag and a serialized
 * OrderInfo. On success with an order, it lists each purchased item as a compact ExOrderCourseView
 * and shows the paid fee; otherwise the order block is hidden. Success also posts PaySuccessEvent
 * on the message bus and asks the mine model to refresh. The single button either opens the host's
 * book-course page or, after a failure, closes this screen.
 */
package com.ss.android.ex.business.order;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.apm.agent.v2.instrumentation.ActivityAgent;
import com.bytedance.apm.agent.v2.instrumentation.ClickAgent;
import com.bytedance.frameworks.base.service.ServiceManager;
import com.ss.android.ex.base.ExPage;
import com.ss.android.ex.base.event.EventManager;
import com.ss.android.ex.base.log.ExLogger;
import com.ss.android.ex.base.model.IMineModel;
import com.ss.android.ex.base.model.bean.order.OrderInfo;
import com.ss.android.ex.base.mvp.view.ExTitleBarActivity;
import com.ss.android.ex.base.service.host.IHostService;
import com.ss.android.ex.base.utils.ToastUtils;
import com.ss.android.ex.context.HostFragmentTags;
import com.ss.android.ex.parent.R;
import com.ss.android.messagebus.BusProvider;

public class PayResultActivity extends ExTitleBarActivity implements View.OnClickListener {
  private boolean paySuccess;
  private OrderInfo orderInfo;

  private TextView resultText;
  private TextView resultHintText;
  private ImageView resultImage;
  private LinearLayout courseListLayout;
  private View orderInfoView;
  private TextView submitButton;
  private TextView moneyNumText;
  private IMineModel mineModel;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    ActivityAgent.onTrace("com.ss.android.ex.business.order.PayResultActivity", "onCreate", true);
    setExPage(ExPage.PayResultActivity);

    super.onCreate(savedInstanceState);
    ExLogger.info("PayResultActivity onCreate  orderinfo");
    mineModel = getModelManager().getModel(IMineModel.class);
    // A missing extra defaults to false, so a caller that omits the flag gets the failure screen;
    // the two keys here differ in case and must match exactly what the caller put.
    paySuccess = getIntent().getBooleanExtra("key_pay_success", false);
    // Null when absent; initViews then hides the order block even on success.
    orderInfo = (OrderInfo) getIntent().getSerializableExtra("KEY_ORDER_INFO");
    setContentView(R.layout.mine_activity_pay_result_new);
    ActivityAgent.onTrace("com.ss.android.ex.business.order.PayResultActivity", "onCreate", false);
  }

  @Override
  public void initViews() {
    super.initViews();
    resultText = (TextView) findView(R.id.result_text);
    resultHintText = (TextView) findView(R.id.result_hint_text);
    resultImage = (ImageView) findView(R.id.result_image);
    courseListLayout = (LinearLayout) findView(R.id.ll_course_list);
    orderInfoView = findView(R.id.order_info);
    submitButton = (TextView) findView(R.id.submit);
    moneyNumText = (TextView) findView(R.id.money_num);
    submitButton.setOnClickListener(this);

    // Order details need both a successful payment and an OrderInfo; a null or empty item list
    // still shows the block, with only the fee filled in.
    if (paySuccess && orderInfo != null) {
      orderInfoView.setVisibility(View.VISIBLE);
      if (orderInfo.mItems != null && orderInfo.mItems.size() > 0) {
        int courseSize = orderInfo.mItems.size();
        for (int i = 0; i < courseSize; i++) {
          ExOrderCourseView orderCourseView = new ExOrderCourseView(getActivityContext());
          // The row is added before setData and applyCompactStyle because applyCompactStyle reads
          // the layout params that addView assigns, and a detached row would have none.
          courseListLayout.addView(orderCourseView);
          orderCourseView.setData(orderInfo.mItems.get(i));
          orderCourseView.applyCompactStyle();
        }
      }
      moneyNumText.setText(ToastUtils.formatPrice(orderInfo.mPayFee));
    } else {
      orderInfoView.setVisibility(View.GONE);
    }

    // The result texts and the success side effects depend only on paySuccess, so a success
    // without OrderInfo still posts the event and refreshes.
    if (paySuccess) {
      submitButton.setText(getString(R.string.go_book_course));
      resultText.setText(getString(R.string.pay_success));
      resultHintText.setText("快去帮宝宝约课吧");
      resultImage.setImageResource(R.drawable.ex_pc_pay_success);

      ExLogger.info("PayResultActivity success BusProvider.post(new EventManager.PaySuccessEvent()) ");
      // Subscribers on the message bus are notified of the payment before the mine data is
      // reloaded.
      BusProvider.post(new EventManager.PaySuccessEvent());
      mineModel.refreshMineInfo();
    } else {
      ExLogger.info("PayResultActivity fail ");
      submitButton.setText(getString(R.string.back_repay));
      resultText.setText(getString(R.string.pay_failed));
      resultHintText.setText("遇到问题了，重新试试看");
      resultImage.setImageResource(R.drawable.ex_pc_pay_fail);
    }
  }

  @Override
  public void onClick(View view) {
    ClickAgent.onClick(view);
    // The button follows the same flag that initViews used: it books a course after success and
    // otherwise closes this screen so the user can pay again.
    if (paySuccess) {
      ServiceManager.getService(IHostService.class).openHostFragment(this, HostFragmentTags.TAG_BOOK_COURSE);
    } else {
      this.finish();
    }
  }

  @Override
  public void onResume() {
    ActivityAgent.onTrace("com.ss.android.ex.business.order.PayResultActivity", "onResume", true);
    super.onResume();
    ActivityAgent.onTrace("com.ss.android.ex.business.order.PayResultActivity", "onResume", false);
  }

  @Override
  public void onWindowFocusChanged(boolean hasFocus) {
    ActivityAgent.onTrace("com.ss.android.ex.business.order.PayResultActivity", "onWindowFocusChanged", true);
    super.onWindowFocusChanged(hasFocus);
  }
}
