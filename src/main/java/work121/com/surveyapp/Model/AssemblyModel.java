/*
 * Holds one assembly as a string id and name, both set by the constructor and changeable through
 * setters.
 */
package work121.com.surveyapp.Model;

public class AssemblyModel {
    String assemby_id;

    public String getAssemby_id() {
        return assemby_id;
    }

    public void setAssemby_id(String assemby_id) {
        this.assemby_id = assemby_id;
    }

    public String getAssembly_name() {
        return assembly_name;
    }

    public void setAssembly_name(String assembly_name) {
        this.assembly_name = assembly_name;
    }

    String assembly_name;

    @Override
    public String toString() {
        // Only the name is returned, so the object prints as its name; a null name yields null
        // here.
        return assembly_name;
    }

    public AssemblyModel(String assemby_id, String assembly_name) {
        this.assemby_id = assemby_id;
        this.assembly_name = assembly_name;
    }
}
