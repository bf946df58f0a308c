package zalleRex.ServerObjectsCache;

//кэш данных для визуализации
public class VisualCache {
}

//_________________________________
//  TestingPackage
//  ConfigurationsJson
//_________________________________
// Configuration
// GroupsJson
// TestsJson
//_______________________________________
//    SapforConfiguration          Settings
//                                 GroupsSummary
//                                 TestsCount
//____________________________________
//    DVMConfiguration             Settings
//                                 GroupsSummary
//                                 TestsCount
