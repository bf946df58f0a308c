/*
 * List view for groups. It defines the four displayed columns, the menu bar, the delete pass, the
 * edit dialog and three filters. The first filter compares the logged-in account's email with each
 * group's sender address. The other two are submenus with one flag for each TestType value and
 * each LanguageName value.
 */
package zalleRex.TestingSystem.Common.Group.UI;

import Common.Database.Tables.DataSet;
import Common.Passes.PassCode_;
import Common.Visual.Controls.MenuBarButton;
import Common.Visual.Controls.StableMenuItem;
import Common.Visual.DataSetControlForm;
import Common.Visual.DataSetFiltersMenu;
import Common.Visual.FilterFlag;
import Common.Visual.FilterMenuFlag;
import Common.Visual.Menus.DataMenuBar;
import Common.Visual.Tables.ColumnInfo;
import Common.Visual.Windows.Dialog.DBObjectDialog;

import zalleRex.Global;
import zalleRex.Passes.PassCode;
import zalleRex.ProjectData.LanguageName;
import zalleRex.TestingSystem.Common.Group.Group;
import zalleRex.TestingSystem.Common.Test.TestType;

import javax.swing.JPanel;

public class GroupsForm extends DataSetControlForm<Group> {
    public static boolean filterMyOnly = false;

    public GroupsForm(DataSet<?, Group> dataSource_in, JPanel mountPanel_in) {
        super(dataSource_in, mountPanel_in);
    }

    @Override
    protected void createColumns() {
        // The type and language columns call getDescription, so a group with a null type or
        // language cannot be shown.
        AddColumns(new ColumnInfo<Group>("имя") {
                       @Override
                       public Object getFieldAt(Group object) {
                           return object.description;
                       }
                   },
                new ColumnInfo<Group>("автор") {
                    @Override
                    public Object getFieldAt(Group object) {
                        return object.sender_name;
                    }
                },
                new ColumnInfo<Group>("тип") {
                    @Override
                    public Object getFieldAt(Group object) {
                        return object.type.getDescription();
                    }
                },
                new ColumnInfo<Group>("язык") {
                    @Override
                    public Object getFieldAt(Group object) {
                        return object.language.getDescription();
                    }
                });
    }

    @Override
    public PassCode_ getDeletePassCode() {
        return PassCode.DeleteGroup;
    }

    @Override
    public DataMenuBar createMenuBar() {
        // The bar starts with the data source's plural caption and the synchronize and convert
        // passes. The initializer block then adds the add and edit submenus and the delete pass.
        return new DataMenuBar(dataSource.getPluralDescription(), PassCode.SynchronizeTests, PassCode.ConvertCorrectnessTests) {
            {
                addMenus(new AddGroupMenu(), new EditGroupMenu());

                addPasses(PassCode.DeleteGroup);
            }
        };
    }

    @Override
    protected void createFilters() {
        AddFilters(new FilterFlag<Group>(dataSource, new MenuBarButton() {
            {
                setText("Свои");
                setToolTipText("Отображать только группы тестов авторства пользователя");
            }
        }, false) {
            @Override
            protected boolean validate(Group object) {
                // A group is kept only when the account email equals sender_address exactly, with
                // case counted.
                return Global.mainModule.getAccount().email.equals(object.sender_address);
            }
        }, new DataSetFiltersMenu<Group>("Тип", dataSource) {
            @Override
            public void fill() {
                // Creates one flag per enum value, so a new TestType shows up here without
                // changes; each flag keeps the groups whose type equals that value.
                for (TestType type : TestType.values())
                    field_filters.add(new FilterMenuFlag<Group>(GroupsForm.this.dataSource, new StableMenuItem(type.getDescription()), true) {
                        @Override
                        protected boolean validate(Group object) {
                            return object.type.equals(type);
                        }
                    });
            }
        }, new DataSetFiltersMenu<Group>("Язык", dataSource) {
            @Override
            public void fill() {
                // Creates one flag per LanguageName value; each flag keeps the groups whose
                // language equals that value.
                for (LanguageName languageName : LanguageName.values())
                    field_filters.add(new FilterMenuFlag<Group>(GroupsForm.this.dataSource, new StableMenuItem(languageName.getDescription()), true) {
                        @Override
                        protected boolean validate(Group object) {
                            return object.language.equals(languageName);
                        }
                    });
            }
        });
    }

    /**
     * Returns a new GroupDialog on each call instead of reusing one.
     */
    @Override
    protected DBObjectDialog getDialog() {
        return new GroupDialog();
    }
}
