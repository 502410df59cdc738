/*
 * Label and selected flag for one chip; ClassGroupAdapter reads both when binding.
 */
package com.minobex.organ.classmodule.bean;

/**
 * A unit-range chip ("1-3") of ClassGroupNavigator.
 */
public class ClassGroupBean {

    private String label;
    /**
     * The only mutable field; the adapter colours the chip from it.
     */
    private boolean selected;

    public ClassGroupBean(String label, boolean selected) {
        this.label = label;
        this.selected = selected;
    }

    public String getLabel() {
        return label;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
