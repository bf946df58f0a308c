/*
 * Declares a fixed set of named codes, from Undefined through PerformAutoSapforTesting, mixing
 * operation names such as ReadFile or PublishComponent with status-like values OK, FAIL, EXIT and
 * OLD.
 */
package zalleRex.Repository.Server;

public enum ServerCode
{
   /**
    * As the first constant, Undefined has ordinal 0.
    */
   Undefined,
   /**
    * The bracketed numbers on this and later lines record each constant's ordinal position:
    * Undefined is 0, ReadFile is 1, SendFile is 2, GetComponentsBackups is 6 and DownloadTest is
    * 11. Inserting or reordering constants above any of them changes ordinal() for every later
    * constant and makes these notes wrong.
    */
   ReadFile,                               /*1*/
   SendFile,                               /*2*/
   ReceiveFile,
   RegisterSubscriber,
   CheckSubscriberRole,
   GetComponentsBackups,                   /*6*/
   UpdateBugReportField,
   UpdateBugReport,
   Email,
   ReceiveAllArchives,
   DownloadTest,                          /*11*/
   OK,
   GetTestProject,
   StartTests,
   RefreshDVMTests,
   EditObject,
   DeleteObject,
   GetObjectCopyByPK,
   GetObjectsCopiesByPK,
   DeleteObjects,
   DeleteObjectsByPK,
   CheckObjectExistense,
   EXIT,
   FAIL ,
   ReceiveBugReportsDatabase,
   ReceiveTestsDatabase,
   ReceiveTestsTasksDatabase,
   PublishComponent,
   UpdateComponentMinimalVersion,
   ReceiveComponent,
   ReceiveBugReport,
   SendBugReport,
   GetComponentsVersions,
   GetComponentsMinimalVersions,
   GetComponentChangesLog,
   CheckURLRegistered,
   DVMConvertProject,
   SetRole,
   Patch,
   EmailSapforAssembly,
   DeleteObjectByPK,
   OLD,
   PublishAccount,
   GetActualSapforPackageData,
   PublishObject,
   PublishObjects,
   UpdateTestTasks,
   ActualizeSAPFORPackages,
   ActualizeDVMPackages,
   GetFirstActiveDVMPackage,
   DVMPackageNeedsKill,
   UpdateActiveDVMPackages,
   GetFirstActiveSapforPackages,
   SapforPackageNeedsKill,
   UpdateActiveSapforPackages,
   DownloadDVMPackage,
   DownloadDVMPackages,
   DownloadSapforPackage,
   ReplaceTestCode,
   ReplaceTestsCodes,
   GetDVMPackagesJson,
   GetSapforPackagesJson,
   GetFirstsActiveDVMPackages,
   Ping,
   GetFirstActiveDVMPackageForMachineURL,
   GetServerName,
   StartNecessaryMachines,
   GetSapforForCompilation,
   GetMaxSapforVersion,
   PerformAutoSapforTesting

}
