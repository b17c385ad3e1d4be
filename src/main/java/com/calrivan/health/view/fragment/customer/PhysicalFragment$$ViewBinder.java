/*
 * Fills PhysicalFragment's view fields from a layout and clears them again, for ButterKnife to
 * call through its ViewBinder interface. bind looks up each id in the source, casts the view to
 * the field's type and stores it, and unbind sets the same fields back to null. The two methods
 * must stay in step: a field added to bind but not to unbind keeps its view after the fragment's
 * view is gone.
 */
package com.calrivan.health.view.fragment.customer;

import android.view.View;

import butterknife.ButterKnife;

import com.calrivan.health.R;

/**
 * Generic over PhysicalFragment and its subtypes. The fields it writes have package access in
 * PhysicalFragment, so this binder has to stay in the same package to assign them directly.
 */
public class PhysicalFragment$$ViewBinder<T extends PhysicalFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each field takes two steps. findRequiredView fails with an error naming the quoted field when
   * the id is absent from source. castView fails when the view is not of the field's declared
   * type. A layout change that drops or retypes a view therefore fails here at bind time instead
   * of leaving a null field to be hit later.
   */
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    // One local View is reused for every lookup; it only carries each result of findRequiredView
    // into the following castView.
    View view;
    view = finder.findRequiredView(source, R.id.tv_energy, "field 'mTvEnergy'");
    target.mTvEnergy = finder.castView(view, R.id.tv_energy, "field 'mTvEnergy'");
    view = finder.findRequiredView(source, R.id.tv_protein, "field 'mTvProtein'");
    target.mTvProtein = finder.castView(view, R.id.tv_protein, "field 'mTvProtein'");
    view = finder.findRequiredView(source, R.id.tv_fats_percent, "field 'mTvFatsPercent'");
    target.mTvFatsPercent = finder.castView(view, R.id.tv_fats_percent, "field 'mTvFatsPercent'");
    view = finder.findRequiredView(source, R.id.tv_vitamin_a, "field 'mTvVitaminA'");
    target.mTvVitaminA = finder.castView(view, R.id.tv_vitamin_a, "field 'mTvVitaminA'");
    view = finder.findRequiredView(source, R.id.tv_vitamin_d, "field 'mTvVitaminD'");
    target.mTvVitaminD = finder.castView(view, R.id.tv_vitamin_d, "field 'mTvVitaminD'");
    view = finder.findRequiredView(source, R.id.tv_vitamin_e, "field 'mTvVitaminE'");
    target.mTvVitaminE = finder.castView(view, R.id.tv_vitamin_e, "field 'mTvVitaminE'");
    view = finder.findRequiredView(source, R.id.tv_vitamin_b1, "field 'mTvVitaminB1'");
    target.mTvVitaminB1 = finder.castView(view, R.id.tv_vitamin_b1, "field 'mTvVitaminB1'");
    view = finder.findRequiredView(source, R.id.tv_vitamin_b2, "field 'mTvVitaminB2'");
    target.mTvVitaminB2 = finder.castView(view, R.id.tv_vitamin_b2, "field 'mTvVitaminB2'");
    view = finder.findRequiredView(source, R.id.tv_vitamin_b6, "field 'mTvVitaminB6'");
    target.mTvVitaminB6 = finder.castView(view, R.id.tv_vitamin_b6, "field 'mTvVitaminB6'");
    view = finder.findRequiredView(source, R.id.tv_vitamin_b12, "field 'mTvVitaminB12'");
    target.mTvVitaminB12 = finder.castView(view, R.id.tv_vitamin_b12, "field 'mTvVitaminB12'");
    view = finder.findRequiredView(source, R.id.tv_vitamin_c, "field 'mTvVitaminC'");
    target.mTvVitaminC = finder.castView(view, R.id.tv_vitamin_c, "field 'mTvVitaminC'");
    view = finder.findRequiredView(source, R.id.tv_folic_acid, "field 'mTvFolicAcid'");
    target.mTvFolicAcid = finder.castView(view, R.id.tv_folic_acid, "field 'mTvFolicAcid'");
    view = finder.findRequiredView(source, R.id.tv_element_ca, "field 'mTvElementCa'");
    target.mTvElementCa = finder.castView(view, R.id.tv_element_ca, "field 'mTvElementCa'");
    view = finder.findRequiredView(source, R.id.tv_element_p, "field 'mTvElementP'");
    target.mTvElementP = finder.castView(view, R.id.tv_element_p, "field 'mTvElementP'");
    view = finder.findRequiredView(source, R.id.tv_element_k, "field 'mTvElementK'");
    target.mTvElementK = finder.castView(view, R.id.tv_element_k, "field 'mTvElementK'");
    // mTvElementNa is looked up under R.id.tv_element_name, so the layout entry for this field
    // carries that id and not one following the tv_element_ plus symbol pattern of its neighbours.
    view = finder.findRequiredView(source, R.id.tv_element_name, "field 'mTvElementNa'");
    target.mTvElementNa = finder.castView(view, R.id.tv_element_name, "field 'mTvElementNa'");
    view = finder.findRequiredView(source, R.id.tv_element_mg, "field 'mTvElementMg'");
    target.mTvElementMg = finder.castView(view, R.id.tv_element_mg, "field 'mTvElementMg'");
    view = finder.findRequiredView(source, R.id.tv_element_fe, "field 'mTvElementFe'");
    target.mTvElementFe = finder.castView(view, R.id.tv_element_fe, "field 'mTvElementFe'");
    view = finder.findRequiredView(source, R.id.tv_element_i, "field 'mTvElementI'");
    target.mTvElementI = finder.castView(view, R.id.tv_element_i, "field 'mTvElementI'");
    view = finder.findRequiredView(source, R.id.tv_element_zn, "field 'mTvElementZn'");
    target.mTvElementZn = finder.castView(view, R.id.tv_element_zn, "field 'mTvElementZn'");
    view = finder.findRequiredView(source, R.id.tv_element_se, "field 'mTvElementSe'");
    target.mTvElementSe = finder.castView(view, R.id.tv_element_se, "field 'mTvElementSe'");
    view = finder.findRequiredView(source, R.id.tv_index, "field 'mTvIndex'");
    target.mTvIndex = finder.castView(view, R.id.tv_index, "field 'mTvIndex'");
    view = finder.findRequiredView(source, R.id.tv_index_name, "field 'mTvIndexName'");
    target.mTvIndexName = finder.castView(view, R.id.tv_index_name, "field 'mTvIndexName'");
    view = finder.findRequiredView(source, R.id.tv_figure, "field 'mTvFigure'");
    target.mTvFigure = finder.castView(view, R.id.tv_figure, "field 'mTvFigure'");
    view = finder.findRequiredView(source, R.id.tv_bmr, "field 'mTvBmr'");
    target.mTvBmr = finder.castView(view, R.id.tv_bmr, "field 'mTvBmr'");
    view = finder.findRequiredView(source, R.id.tv_stage, "field 'mTvStage'");
    target.mTvStage = finder.castView(view, R.id.tv_stage, "field 'mTvStage'");
    view = finder.findRequiredView(source, R.id.tv_advice, "field 'mTvAdvice'");
    target.mTvAdvice = finder.castView(view, R.id.tv_advice, "field 'mTvAdvice'");
    // mRvTemplate and mIvCustom are a RecyclerView and an ImageView, so castView checks these two
    // against those types and not against TextView.
    view = finder.findRequiredView(source, R.id.rv_template, "field 'mRvTemplate'");
    target.mRvTemplate = finder.castView(view, R.id.rv_template, "field 'mRvTemplate'");
    view = finder.findRequiredView(source, R.id.iv_custom_energy, "field 'mIvCustom'");
    target.mIvCustom = finder.castView(view, R.id.iv_custom_energy, "field 'mIvCustom'");
  }

  /**
   * Reached through ButterKnife.unbind from PhysicalFragment.onDestroyView. Afterwards every bound
   * field is null, which is why the fragment's network callbacks test mTvEnergy and mIvCustom for
   * null before touching them.
   */
  @Override
  public void unbind(T target) {
    target.mTvEnergy = null;
    target.mTvProtein = null;
    target.mTvFatsPercent = null;
    target.mTvVitaminA = null;
    target.mTvVitaminD = null;
    target.mTvVitaminE = null;
    target.mTvVitaminB1 = null;
    target.mTvVitaminB2 = null;
    target.mTvVitaminB6 = null;
    target.mTvVitaminB12 = null;
    target.mTvVitaminC = null;
    target.mTvFolicAcid = null;
    target.mTvElementCa = null;
    target.mTvElementP = null;
    target.mTvElementK = null;
    target.mTvElementNa = null;
    target.mTvElementMg = null;
    target.mTvElementFe = null;
    target.mTvElementI = null;
    target.mTvElementZn = null;
    target.mTvElementSe = null;
    target.mTvIndex = null;
    target.mTvIndexName = null;
    target.mTvFigure = null;
    target.mTvBmr = null;
    target.mTvStage = null;
    target.mTvAdvice = null;
    target.mRvTemplate = null;
    target.mIvCustom = null;
  }
}
