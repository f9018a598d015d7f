/*
 * Holds one report row as ten string fields: assembly, village, booth, serial, name, mobile,
 * address, gender, status and upload status. Values come either from the ten-argument constructor
 * in one step, or field by field through setters after the empty constructor. No field is checked
 * or converted, so every value keeps whatever text the caller passed, including null.
 */
package work121.com.surveyapp.Model;

public class ReportModel {
    /**
     * Fields have package access, so classes in this package can read and write them without going
     * through the accessors.
     */
    String assemblyValue,villageValue,boothValue,serialValue,nameValue,mobileValue,addressValue,genderValue,statusValue,uploadStatus;

    public String getVillageValue() {
        return villageValue;
    }

    public void setVillageValue(String villageValue) {
        this.villageValue = villageValue;
    }

    public String getAssemblyValue() {
        return assemblyValue;
    }

    public void setAssemblyValue(String assemblyValue) {
        this.assemblyValue = assemblyValue;
    }

    public String getBoothValue() {
        return boothValue;
    }

    public void setBoothValue(String boothValue) {
        this.boothValue = boothValue;
    }

    public String getSerialValue() {
        return serialValue;
    }

    public void setSerialValue(String serialValue) {
        this.serialValue = serialValue;
    }

    public String getNameValue() {
        return nameValue;
    }

    public void setNameValue(String nameValue) {
        this.nameValue = nameValue;
    }

    public String getMobileValue() {
        return mobileValue;
    }

    public void setMobileValue(String mobileValue) {
        this.mobileValue = mobileValue;
    }

    public String getAddressValue() {
        return addressValue;
    }

    public void setAddressValue(String addressValue) {
        this.addressValue = addressValue;
    }

    public String getGenderValue() {
        return genderValue;
    }

    public void setGenderValue(String genderValue) {
        this.genderValue = genderValue;
    }

    public String getStatusValue() {
        return statusValue;
    }

    public void setStatusValue(String statusValue) {
        this.statusValue = statusValue;
    }

    public String getUploadStatus() {
        return uploadStatus;
    }

    public void setUploadStatus(String uploadStatus) {
        this.uploadStatus = uploadStatus;
    }

    /**
     * Leaves all ten fields null; callers fill them in through the setters.
     */
    public ReportModel() {
    }

    /**
     * Arguments are positional and all Strings, so swapping two of them, such as nameValue and
     * mobileValue, still compiles and stores each value in the other's field.
     */
    public ReportModel(String assemblyValue, String villageValue, String boothValue, String serialValue, String nameValue, String mobileValue, String addressValue, String genderValue, String statusValue, String uploadStatus) {
        this.assemblyValue = assemblyValue;
        this.villageValue = villageValue;
        this.boothValue = boothValue;
        this.serialValue = serialValue;
        this.nameValue = nameValue;
        this.mobileValue = mobileValue;
        this.addressValue = addressValue;
        this.genderValue = genderValue;
        this.statusValue = statusValue;
        this.uploadStatus = uploadStatus;
    }


}
