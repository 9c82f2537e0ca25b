/*
 * Holds the shared string keys: the bulk action prefix used to build the action's stream name, the
 * document type names that the listener and the move service check and query, and the schema
 * property paths they read and write.
 */
package com.melvodor.constants;

public class ProjectConstants {

    public static final String LIMU_BULK_ACTION_PREFIX = "limu";

    // Document Types
    public static final String LM_DOMAIN_DOCTYPE = "lmDomain";
    public static final String LM_BUSINESS_LANE_DOCTYPE = "lmBusinessLane";
    public static final String LM_COLLECTION_DOCTYPE = "lmCollection";
    public static final String LM_UPLOAD_FLDR_DOCTYPE = "lmUploadFldr";
    /**
     * The year, month and day types form the dated folder chain that MoveDocumentsServiceImpl
     * creates under a collection.
     */
    public static final String LM_YEAR_DOCTYPE = "lmYear";
    public static final String LM_MONTH_DOCTYPE = "lmMonth";
    public static final String LM_DAY_DOCTYPE = "lmDay";
    public static final String LM_CONTENT_DOCTYPE = "lmContent";

    // Document Properties
    public static final String DC_SCHEMA_CREATED_DATE_PROPERTY = "dc:created";
    public static final String DC_SCHEMA_TITLE_PROPERTY = "dc:title";
    public static final String FILE_SCHEMA_CONTENT_PROPERTY = "file:content";
}
