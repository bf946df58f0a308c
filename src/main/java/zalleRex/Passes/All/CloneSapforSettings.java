/*
 * Clones SAPFOR settings on the testing server together with their derivation commands. After the
 * base clone, one command object is published for each pass code of the source settings.
 */
package zalleRex.Passes.All;

import Common.Database.Objects.DBObject;

import zalleRex.Global;
import zalleRex.Passes.PassCode;
import zalleRex.Passes.Server.CloneServerObject;
import zalleRex.Repository.Server.ServerCode;
import zalleRex.Repository.Server.ServerExchangeUnit_2021;
import zalleRex.TestingSystem.Common.TestingServer;
import zalleRex.TestingSystem.SAPFOR.SapforSettings.SapforSettings;
import zalleRex.TestingSystem.SAPFOR.SapforSettingsCommand.SapforSettingsCommand;

import java.util.Vector;

public class CloneSapforSettings extends CloneServerObject<TestingServer, SapforSettings> {
	public CloneSapforSettings() {
		super(Global.testingServer, SapforSettings.class);
	}

	@Override
	protected Class currentClass() {
		return SapforSettings.class;
	}

	@Override
	protected void ServerAction() throws Exception {
		// The base clone runs first, because the new commands are keyed by pk, which is read after
		// it.
		super.ServerAction();
		// клонируем выбранные команды деривации
		Vector<PassCode> codes = src.getCodes();
		Vector<DBObject> new_commands = new Vector<>();
		for (PassCode code : codes) {
			SapforSettingsCommand command = new SapforSettingsCommand();
			// For example, a source with three pass codes gives three commands, all sent in a
			// single PublishObjects request. No codes gives an empty request.
			command.sapforsettings_id = (Integer)pk;
			command.passCode = code;
			new_commands.add(command);
		}
		Command(new ServerExchangeUnit_2021(ServerCode.PublishObjects,
				null, new_commands));
	}
}
