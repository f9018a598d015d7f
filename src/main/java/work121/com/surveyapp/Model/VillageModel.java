/*
 * Holds a village as a string id and name, set in the constructor and changeable through setters.
 */
package work121.com.surveyapp.Model;

public class VillageModel {
    String villId,VillName;

    public String getVillId() {
        return villId;
    }

    public void setVillId(String villId) {
        this.villId = villId;
    }

    public String getVillName() {
        return VillName;
    }

    public void setVillName(String villName) {
        VillName = villName;
    }

    public VillageModel(String villId, String villname) {
        this.villId = villId;
        VillName = villname;
    }

    @Override
    public String toString() {
        // Only the name is returned, so the object prints as its village name.
        return VillName;
    }
}
