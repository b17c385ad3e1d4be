/*
 * Connects the six TextView fields of PairDishFragment to views in its layout through ButterKnife.
 * bind looks up each id as a required view and casts it to the field's type. unbind sets the same
 * fields back to null.
 */
package com.calrivan.health.view.fragment;

import butterknife.ButterKnife;

import com.calrivan.health.R;

public class PairDishFragment$$ViewBinder<T extends PairDishFragment> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // findRequiredView fails with an error naming the quoted field if the id is absent, so the
        // layout must contain all six ids. castView then converts each result to TextView.
        target.mTvMealBreakfast = finder.castView(finder.findRequiredView(source, R.id.tv_meal_breakfast, "field 'mTvMealBreakfast'"), R.id
                .tv_meal_breakfast, "field 'mTvMealBreakfast'");
        target.mTvMealLunch = finder.castView(finder.findRequiredView(source, R.id.tv_meal_lunch, "field 'mTvMealLunch'"), R.id.tv_meal_lunch,
                "field 'mTvMealLunch'");
        target.mTvMealDinner = finder.castView(finder.findRequiredView(source, R.id.tv_meal_dinner, "field 'mTvMealDinner'"), R.id
                .tv_meal_dinner, "field 'mTvMealDinner'");
        target.mTvMealExtra = finder.castView(finder.findRequiredView(source, R.id.tv_meal_extra, "field 'mTvMealExtra'"), R.id.tv_meal_extra,
                "field 'mTvMealExtra'");
        // This field is bound to the id tv_other_txt, so its name differs from the id.
        target.mTvOther = finder.castView(finder.findRequiredView(source, R.id.tv_other_txt, "field 'mTvOther'"), R.id.tv_other_txt,
                "field 'mTvOther'");
        target.mTvDishCount = finder.castView(finder.findRequiredView(source, R.id.tv_dish_count, "field 'mTvDishCount'"), R.id
                .tv_dish_count, "field 'mTvDishCount'");
    }

    @Override
    public void unbind(T target) {
        // Clearing the fields drops the references to the destroyed view tree; the fragment's
        // onDestroyView triggers this through ButterKnife.unbind.
        target.mTvMealBreakfast = null;
        target.mTvMealLunch = null;
        target.mTvMealDinner = null;
        target.mTvMealExtra = null;
        target.mTvOther = null;
        target.mTvDishCount = null;
    }
}
