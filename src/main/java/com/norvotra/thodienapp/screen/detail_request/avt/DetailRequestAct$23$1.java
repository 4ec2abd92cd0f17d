/*
 * Click listener that forwards every tap to onViewDistributorDetail on the object held in outer's
 * this$0 field.
 */
package com.norvotra.thodienapp.screen.detail_request.avt;

import android.view.View;

class DetailRequestAct$23$1
  implements View.OnClickListener
{
  final DetailRequestAct$23 outer;

  DetailRequestAct$23$1(DetailRequestAct$23 outer)
  {
    this.outer = outer;
  }

  @Override
  public void onClick(View view)
  {
    this.outer.this$0.onViewDistributorDetail();
  }
}
