package com.valvoto.Pogue.Claim_File;

/**
 * A product a claim can be filed for; the spinner shows its title.
 */
public class Claim_Product_Model {
    private String ID, Title;

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    @Override
    public String toString() {
        return Title;
    }
}
