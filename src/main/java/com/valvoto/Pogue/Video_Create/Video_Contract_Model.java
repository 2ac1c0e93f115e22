/*
 * Carries either one contract's fields, read from a web-service JSON object, or just a dealer id
 * and a name, for display in a spinner. toString gives the label an ArrayAdapter shows for each
 * entry.
 */
package com.valvoto.Pogue.Video_Create;

import org.json.JSONObject;

/**
 * A customer's contract, or a dealership, in a spinner; a contract's text is the customer's name with its
 * contract number, a dealership's its name.
 */
public class Video_Contract_Model {
    /**
     * Every field is final and never null: the JSON constructor uses optString, which gives empty
     * text for a missing key, and the two-argument constructor sets each other field to empty
     * text.
     */
    private final String DealerID, ContractId, PhoneNo, CustomerName, Guest, Make, Model, ModelID, Year, Vin, Mileage, ContractNo;

    /**
     * Builds an entry that has only a dealer id and a name. Because ContractNo stays empty,
     * toString shows just the name.
     */
    public Video_Contract_Model(String dealerID, String customerName) {
        DealerID = dealerID;
        CustomerName = customerName;
        ContractId = PhoneNo = Guest = Make = Model = ModelID = Year = Vin = Mileage = ContractNo = "";
    }

    /**
     * A contract as the web service lists it in "allcontracts".
     */
    public Video_Contract_Model(JSONObject contract) {
        DealerID = contract.optString("DealerID");
        ContractId = contract.optString("ContractID");
        PhoneNo = contract.optString("PhoneHome");
        CustomerName = contract.optString("CustomerName");
        Guest = contract.optString("IsGuest");
        Make = contract.optString("Make");
        Model = contract.optString("Model");
        ModelID = contract.optString("ModelID");
        Year = contract.optString("VehYear");
        Vin = contract.optString("VIN");
        Mileage = contract.optString("Mileage");
        ContractNo = contract.optString("ContractNo");
    }

    public String getDealerID() {
        return DealerID;
    }

    public String getContractId() {
        return ContractId;
    }

    public String getPhoneNo() {
        return PhoneNo;
    }

    public String getCustomerName() {
        return CustomerName;
    }

    public String getGuest() {
        return Guest;
    }

    public String getMake() {
        return Make;
    }

    public String getModel() {
        return Model;
    }

    public String getModelID() {
        return ModelID;
    }

    public String getYear() {
        return Year;
    }

    public String getVin() {
        return Vin;
    }

    public String getMileage() {
        return Mileage;
    }

    public String getContractNo() {
        return ContractNo;
    }

    @Override
    public String toString() {
        // For example, the name "Jo Lee" with ContractNo "C-17" shows "Jo Lee - C-17", and an
        // empty ContractNo shows "Jo Lee" alone.
        return ContractNo.isEmpty() ? CustomerName : CustomerName + " - " + ContractNo;
    }
}
