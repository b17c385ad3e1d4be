/*
 * Binds the nine list and section views of an AnalyzeAdviceFragment from a source and later clears
 * them. bind looks up each view by its resource id through the finder, then casts it to the
 * field's type. The quoted field text is the description used in the error raised when a required
 * view is missing or has the wrong type. unbind nulls the same nine fields, so the fragment keeps
 * no view references after its view is gone.
 */
package com.calrivan.health.view.fragment.analyze;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.calrivan.health.R;

public class AnalyzeAdviceFragment$$ViewBinder<T extends AnalyzeAdviceFragment> implements  ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each pair of calls finds and then casts, so a missing id fails here at bind time rather than
    // later when the field is first used.
    view = finder.findRequiredView(source, R.id.rv_advice0, "field 'mRvAdvice0'");
    target.mRvAdvice0 = finder.castView(view, R.id.rv_advice0, "field 'mRvAdvice0'");
    view = finder.findRequiredView(source, R.id.rv_advice1, "field 'mRvAdvice1'");
    target.mRvAdvice1 = finder.castView(view, R.id.rv_advice1, "field 'mRvAdvice1'");
    view = finder.findRequiredView(source, R.id.rv_advice2, "field 'mRvAdvice2'");
    target.mRvAdvice2 = finder.castView(view, R.id.rv_advice2, "field 'mRvAdvice2'");
    view = finder.findRequiredView(source, R.id.rv_advice3, "field 'mRvAdvice3'");
    target.mRvAdvice3 = finder.castView(view, R.id.rv_advice3, "field 'mRvAdvice3'");
    view = finder.findRequiredView(source, R.id.ll_advice0, "field 'mLlAdvice0'");
    target.mLlAdvice0 = finder.castView(view, R.id.ll_advice0, "field 'mLlAdvice0'");
    view = finder.findRequiredView(source, R.id.ll_advice1, "field 'mLlAdvice1'");
    target.mLlAdvice1 = finder.castView(view, R.id.ll_advice1, "field 'mLlAdvice1'");
    view = finder.findRequiredView(source, R.id.ll_advice2, "field 'mLlAdvice2'");
    target.mLlAdvice2 = finder.castView(view, R.id.ll_advice2, "field 'mLlAdvice2'");
    view = finder.findRequiredView(source, R.id.ll_advice3, "field 'mLlAdvice3'");
    target.mLlAdvice3 = finder.castView(view, R.id.ll_advice3, "field 'mLlAdvice3'");
    view = finder.findRequiredView(source, R.id.rv_advice_lack, "field 'mRvAdviceLack'");
    target.mRvAdviceLack = finder.castView(view, R.id.rv_advice_lack, "field 'mRvAdviceLack'");
  }

  @Override
  public void unbind(T target) {
    // This must mirror bind field for field; a field left out here would keep pointing at the old
    // view.
    target.mRvAdvice0 = null;
    target.mRvAdvice1 = null;
    target.mRvAdvice2 = null;
    target.mRvAdvice3 = null;
    target.mLlAdvice0 = null;
    target.mLlAdvice1 = null;
    target.mLlAdvice2 = null;
    target.mLlAdvice3 = null;
    target.mRvAdviceLack = null;
  }
}
