/*
 * Publishes the currently selected component to the components server as a pass in three phases.
 * canStart checks the platform, the account and the admin role, fills and shows the publish form,
 * and stores the user's choices on the target. ServerAction sends the component file with a packed
 * text header and, if requested, a second request that raises the minimal version. performDone
 * marks the component as current locally, mails subscribers and may start a server Sapfor build.
 * The one form instance is shared across these phases, so the Result and checkbox states read
 * later are those the dialog left in canStart.
 */
package zalleRex.Passes.All;

import Common.Utils.Utils_;

import zalleRex.Global;
import zalleRex.GlobalData.Account.AccountRole;
import zalleRex.Passes.PassCode;
import zalleRex.Passes.Server.ComponentsRepositoryPass;
import zalleRex.Repository.Component.Component;
import zalleRex.Repository.Component.ComponentType;
import zalleRex.Repository.Component.UI.PublishForm;
import zalleRex.Repository.EmailMessage;
import zalleRex.Repository.Server.ServerCode;
import zalleRex.Repository.Server.ServerExchangeUnit_2021;

import java.util.Date;
import java.util.Vector;

public class PublishComponent extends ComponentsRepositoryPass<Component> {
    /**
     * Built in performDone and used as the subject of the email sent to subscribers.
     */
    String version_mail_header = "";
    String version_text = "";
    /**
     * Reused across runs of the pass, which is why canStart resets its checkboxes before each
     * dialog.
     */
    PublishForm publishForm = new PublishForm();
    @Override
    public String getIconPath() {
        return "/Common/icons/Publish.png";
    }

    @Override
    public String getButtonText() {
        return "";
    }

    @Override
    protected boolean canStart(Object...args) throws Exception {
        // The guards run in order and each stops the pass with a logged reason: Windows only, then
        // an account must be loaded, then that account must be an admin.
        if (!Utils_.isWindows()) {
            Log.Writeln_("Публикация компонент разрешена только для Windows");
            return false;
        }

        if (!Global.mainModule.HasAccount()) {
            Log.Writeln_("Окно компонент было открыто до синхронизации прав");
            return false;
        }

        if (!Global.mainModule.getAccount().role.equals(AccountRole.Admin)) {
            Log.Writeln_("Вы не являетесь администратором");
            return false;
        }

        // When no component is current, the block is skipped and the method falls through to the
        // final false.
        if (Global.components.getUI().CheckCurrent(Log)) {
            target = Global.components.getUI().getCurrent();
            // Clears the flag and the checkbox so a choice from a previous publish does not carry
            // into this one.
            target.needs_update_minimal_version = false;
            publishForm.fields.cbUpdateMinimalVersion.setSelected(false);

            publishForm.fields.lMinimalVersion.setText(String.valueOf(target.minimal_version));
            publishForm.fields.lPublishingVersion.setText(String.valueOf(target.version));

            // The version is validated before the dialog is shown, so an invalid version never
            // reaches the form.
            if (!target.isValidVersion(Log,"публикуемого")) {
                return false;
            }

            // The server-assembly option is offered only for Sapfor_F. It is unselected in both
            // branches, so a hidden box can never stay checked from an earlier run.
            if (target.getComponentType().equals(ComponentType.Sapfor_F)) {
                publishForm.fields.cbAssemblyOnServer.setVisible(true);
                publishForm.fields.cbAssemblyOnServer.setSelected(false);
            } else {
                publishForm.fields.cbAssemblyOnServer.setVisible(false);
                publishForm.fields.cbAssemblyOnServer.setSelected(false);
            }

            // Cancelling the dialog falls through to false; only on confirmation is the
            // minimal-version choice copied onto the target.
            if (publishForm.ShowDialog(getDescription())) {
                target.needs_update_minimal_version = publishForm.fields.cbUpdateMinimalVersion.isSelected();
                return true;
            }
        }

        return false;
    }

    @Override
    protected void ServerAction() throws Exception {
        // A null dialog result is written into the change record as the "not specified" text.
        String change_description = publishForm.Result == null ? "не указаны" : publishForm.Result;
        String change_record_header = String.join(" ",
            Utils_.Brackets(Utils_.print_date(new Date())) + ":",
            Global.mainModule.getAccount().name + Utils_.RBrackets(Global.mainModule.getAccount().email),
                "публикует версию",
            Utils_.DQuotes(target.version)
        );

        String change_record = String.join("\n",
        change_record_header,
        "Изменения:",
        change_description,
        "----------------------------------",
        ""
        );

        // The text part has one item per line: component type, file name, version text, then the
        // multi-line change record. The file's bytes travel as the binary payload.
        String packed = target.getComponentType().toString() + "\n" + target.getFileName() + "\n" + target.getVersionText() + "\n" + change_record;
        Command(new ServerExchangeUnit_2021(ServerCode.PublishComponent, packed, Utils_.fileToBytes(target.getFile())));

        // This second request carries only the type and version text, with a trailing newline,
        // plus the same file bytes.
        if (target.needs_update_minimal_version) {
            packed = target.getComponentType().toString() + "\n" + target.getVersionText() + "\n";
            Command(new ServerExchangeUnit_2021(ServerCode.UpdateComponentMinimalVersion, packed, Utils_.fileToBytes(target.getFile())));
        }
    }

    @Override
    protected void performDone() throws Exception {
        // The published version becomes the actual one before CheckIfNeedsUpdateOrPublish
        // recomputes the component's status.
        target.actual_version = target.version;
        target.CheckIfNeedsUpdateOrPublish();

        // Mail and any server build happen only when the form returned a description. The
        // recipients are the keys of the subscribers table data.
        if (publishForm.Result != null) {
            version_mail_header = String.join(" ",
                    "Опубликована версия",
                    Utils_.DQuotes(target.version),
                    "компонента",
                    Utils_.DQuotes(target.getComponentType().getDescription()));

            EmailMessage message = new EmailMessage(version_mail_header, publishForm.Result, new Vector<>(Global.componentsServer.db.subscribers.Data.keySet()));

            // With the force-mail box checked, the component file itself is attached to the
            // message.
            if (publishForm.fields.cbForceMail.isSelected()) {
                message.addAttachement(target.getFile());
            }

            Global.mainModule.getPass(PassCode.Email).Do(message);

            // The server build needs both a Sapfor_F component and the assembly box, and it sits
            // inside the Result check, so a null description skips it too. The testing views are
            // focused first.
            if (target.getComponentType().equals(ComponentType.Sapfor_F) && publishForm.fields.cbAssemblyOnServer.isSelected()) {
                Global.mainModule.getUI().getMainWindow().FocusTesting();
                Global.mainModule.getUI().getMainWindow().getTestingWindow().FocusSapforTesting();
                Global.mainModule.getPass(PassCode.CompileServerSapfor).Do();
            }
        }
    }

    @Override
    protected void showDone() throws Exception {
        Global.components.refreshUpdatesStatus();
    }
}
