/*
 * Click listener that forwards every tap to showAcceptSupportDialog on the object held in outer's
 * this$0 field.
 */
package com.norvotra.thodienapp.screen.detail_request.avt;

import android.view.View;

class DetailRequestAct$20$1
  implements View.OnClickListener
{
  final DetailRequestAct$20 outer;

  DetailRequestAct$20$1(DetailRequestAct$20 outer)
  {
    this.outer = outer;
  }

  @Override
  public void onClick(View view)
  {
    this.outer.this$0.showAcceptSupportDialog();
  }
}
