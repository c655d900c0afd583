/*
 * Pairs a View with a transition name so both can be passed around together; the constructor sets
 * both, and the setters can later replace either one.
 */
package fr.brarator.ligeris.models;

import android.view.View;

public class FragmentTrasitionModel {

    private View view;

    private String transitionName;

    public FragmentTrasitionModel(View view, String transitionName) {
        this.view = view;
        this.transitionName = transitionName;
    }

    public String getTransitionName() {
        return transitionName;
    }

    public View getView() {
        return view;
    }

    public void setTransitionName(String transitionName) {
        this.transitionName = transitionName;
    }

    public void setView(View view) {
        this.view = view;
    }

}
