/*
 * Opens the application-wide SQLite database and registers its global tables. On Init it makes
 * sure a current account and a current credentials record exist, then publishes them through the
 * main module. It saves and restores the selected machine, user and compiler through
 * Global.properties. A Sapfor option profile is stored as one SapforProfile row plus one
 * SapforProfileSetting row per visible option. The profile methods build the current option map,
 * look for an identical stored profile, and insert or replace profiles from that map.
 */
package zalleRex.GlobalData;

import Common.Database.VisualiserDatabase;
import Common.MainModule_;

import zalleRex.Current;
import zalleRex.Global;
import zalleRex.GlobalData.Account.Account;
import zalleRex.GlobalData.Account.AccountsDBTable;
import zalleRex.GlobalData.Compiler.CompilersDBTable;
import zalleRex.GlobalData.Credentials.Credentials;
import zalleRex.GlobalData.Credentials.CredentialsDBTable;
import zalleRex.GlobalData.DBLastProject.LastProjectsDBTable;
import zalleRex.GlobalData.DVMParameter.DVMParameterDBTable;
import zalleRex.GlobalData.EnvironmentValue.EnvironmentValuesDBTable;
import zalleRex.GlobalData.Machine.Machine;
import zalleRex.GlobalData.Machine.MachinesDBTable;
import zalleRex.GlobalData.Makefile.MakefilesDBTable;
import zalleRex.GlobalData.Module.ModulesDBTable;
import zalleRex.GlobalData.RunConfiguration.RunConfigurationsDBTable;
import zalleRex.GlobalData.SapforProfile.SapforProfile;
import zalleRex.GlobalData.SapforProfile.SapforProfilesDBTable;
import zalleRex.GlobalData.SapforProfileSetting.SapforProfileSetting;
import zalleRex.GlobalData.SapforProfileSetting.SapforProfileSettingsDBTable;
import zalleRex.GlobalData.Settings.DBSetting;
import zalleRex.GlobalData.Settings.SettingName;
import zalleRex.GlobalData.Settings.SettingsDBTable;
import zalleRex.GlobalData.Tasks.CompilationTask.CompilationTasksDBTable;
import zalleRex.GlobalData.Tasks.RunTask.RunTasksDBTable;
import zalleRex.GlobalData.User.User;
import zalleRex.GlobalData.User.UsersDBTable;
import zalleRex.Passes.PassCode;
import zalleRex.Repository.Component.ComponentType;

import java.nio.file.Paths;
import java.util.Date;
import java.util.LinkedHashMap;

public class GlobalDatabase extends VisualiserDatabase {
    public MachinesDBTable machines;
    public UsersDBTable users;
    public CompilersDBTable compilers;
    public MakefilesDBTable makefiles;
    public ModulesDBTable modules;
    public CompilationTasksDBTable compilationTasks;
    public RunTasksDBTable runTasks;
    public RunConfigurationsDBTable runConfigurations;
    public EnvironmentValuesDBTable environmentValues;
    public DVMParameterDBTable dvmParameters;
    public CredentialsDBTable credentials;
    public SettingsDBTable settings;
    public LastProjectsDBTable lastProjects;
    public AccountsDBTable accounts;
    public SapforProfilesDBTable sapforProfiles = null;
    public SapforProfileSettingsDBTable sapforProfilesSettings = null;

    public GlobalDatabase() {
        // The file is Data/db7.sqlite under the working directory, so its location depends on
        // where the program is started.
        super(Paths.get(System.getProperty("user.dir"), "Data", "db7.sqlite").toFile());
    }

    @Override
    protected void initAllTables() throws Exception {
        // Base tables are set up first. The fields below are assigned only here, and Init reads
        // accounts, credentials, settings and runConfigurations, so this must have run before
        // Init.
        super.initAllTables();
        addTable(machines = new MachinesDBTable());
        addTable(users = new UsersDBTable());
        addTable(compilers = new CompilersDBTable());
        addTable(makefiles = new MakefilesDBTable());
        addTable(modules = new ModulesDBTable());
        addTable(compilationTasks = new CompilationTasksDBTable());
        addTable(runTasks = new RunTasksDBTable());
        addTable(runConfigurations = new RunConfigurationsDBTable());
        addTable(environmentValues = new EnvironmentValuesDBTable());
        addTable(credentials = new CredentialsDBTable());
        addTable(settings = new SettingsDBTable());
        addTable(lastProjects = new LastProjectsDBTable());
        addTable(accounts = new AccountsDBTable());
        addTable(dvmParameters = new DVMParameterDBTable());
        addTable(sapforProfiles = new SapforProfilesDBTable());
        addTable(sapforProfilesSettings = new SapforProfileSettingsDBTable());
    }

    @Override
    public void Init() throws Exception {
        // When the accounts table is empty, a new default Account is inserted, and its Undefined
        // role makes it unregistered. Otherwise the first stored record becomes current.
        Global.mainModule.set(Current.Account, accounts.Data.isEmpty() ? Insert(new Account()) :
                accounts.getFirstRecord());
        Global.mainModule.set(Current.Credentials, credentials.Data.isEmpty() ?
                Insert(new Credentials()) : credentials.getFirstRecord());
        settings.AddAll();
        runConfigurations.Patch();
        MainModule_.instance.getUI().getFastAccessMenuBar().Refresh();
    }

    @Override
    public PassCode getSynchronizePassCode() {
        return null;
    }

    public void SaveCredentials() {
        // Each id is the table UI's current key, with -1 passed in, which is the same value
        // RestoreCredentials treats as nothing saved.
        Global.properties.updateField("lastMachineId", getTable(Machine.class).getUI().
                getCurrentPK(-1));
        Global.properties.updateField("lastUserId", getTable(User.class).getUI().
                getCurrentPK(-1));
        Global.properties.updateField("lastCompilerId", getTable(zalleRex.GlobalData.Compiler.
                Compiler.class).getUI().getCurrentPK(-1));
    }

    public void RestoreCredentials() {
        // User and compiler are restored only when a machine id was saved, so with lastMachineId
        // equal to -1 the other two are ignored even if set.
        if (Global.properties.lastMachineId != -1) {
            getTable(Machine.class).getUI().SetCurrentByPK(Global.properties.lastMachineId);
            if (Global.properties.lastUserId != -1)
                getTable(User.class).getUI().SetCurrentByPK(Global.properties.lastUserId);
            if (Global.properties.lastCompilerId != -1)
                getTable(zalleRex.GlobalData.Compiler.Compiler.class).getUI().SetCurrentByPK(Global.properties.lastCompilerId);
        }
    }

    public LinkedHashMap<SettingName, String> getSapforSettingsForProfile() {
        LinkedHashMap<SettingName, String> res = new LinkedHashMap<>();
        // Hidden settings are left out, so profiles store and compare only visible Sapfor options,
        // in the order getSettingsByOwner returns them.
        for (DBSetting setting : settings.getSettingsByOwner(ComponentType.SapforOptions))
            if (setting.Visible) res.put(setting.Name, setting.Value);
        return res;
    }

    public SapforProfile checkProfileForCurrentSettings() {
        LinkedHashMap<SettingName, String> current_values = getSapforSettingsForProfile();

        // Returns the first profile whose settings equal the current map. Map equality ignores
        // order but needs the same keys and values, so current {A=1, B=2} matches a profile with
        // rows A=1 and B=2 but not one with A=1 alone. A profile with no rows matches only when no
        // option is visible. For each profile, every setting row is scanned.
        for (SapforProfile profile : sapforProfiles.Data.values()) {
            LinkedHashMap<SettingName, String> profileValues = new LinkedHashMap<>();
            for (SapforProfileSetting setting : sapforProfilesSettings.Data.values())
                if (setting.sapforprofile_id == profile.id) profileValues.put(setting.name, setting.value);
            if (current_values.equals(profileValues))
                return profile;
        }
        return null;
    }

    public void insertProfileSettings(SapforProfile profile) throws Exception {
        LinkedHashMap<SettingName, String> current_values = getSapforSettingsForProfile();
        for (SettingName name : current_values.keySet()) {
            SapforProfileSetting sapforProfileSetting = new SapforProfileSetting();
            sapforProfileSetting.name = name;
            sapforProfileSetting.value = current_values.get(name);
            // profile.id is read as it stands after the caller's Insert, so the profile must be
            // inserted before this runs.
            sapforProfileSetting.sapforprofile_id = profile.id;
            Insert(sapforProfileSetting);
        }
    }

    public void saveCurrentProfile(String name_in) throws Exception {
        // If an identical profile already exists, nothing is saved and name_in is dropped without
        // notice.
        if (checkProfileForCurrentSettings() == null) {
            SapforProfile profile = new SapforProfile();
            profile.description = name_in;
            // The creation time is stored as milliseconds since the epoch.
            profile.creationDate = new Date().getTime();
            Insert(profile);
            insertProfileSettings(profile);
        }
    }

    public void rewriteProfileByDescription(String description_in) throws Exception {
        SapforProfile old = null;
        // Only the first case-insensitive description match is replaced, and any further profiles
        // with that description stay.
        for (SapforProfile p : sapforProfiles.Data.values())
            if (p.description.equalsIgnoreCase(description_in)) {
                old = p;
                break;
            }
        if (old != null) {
            // The profile and the settings rows linked to it by foreign key are removed. A fresh
            // profile with the current values is then inserted whether or not a match was found.
            Delete(old);
            DeleteByFK(old, SapforProfileSetting.class);
        }
        SapforProfile profile = new SapforProfile();
        profile.description = description_in;
        profile.creationDate = new Date().getTime();
        Insert(profile);
        insertProfileSettings(profile);
    }
}
