/*
 * Maps CustomerModel objects to rows of one SQLite table through greenDAO's AbstractDao.
 * createTable and dropTable manage the schema, bindValues writes an entity into an insert or
 * update statement, and readKey and the two readEntity methods turn a cursor row back into an
 * entity. Column positions must agree in three places: the Properties ordinals, the 1-based bind
 * slots (ordinal plus one) and the cursor positions (offset plus ordinal). The key is the _id
 * column, which the library handles as a Long and the entity holds as an Integer, so it is
 * converted in both directions.
 */
package com.alsalio.nktms.app.make.db.impl;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.alsalio.nktms.http.response.CustomerModel;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * The customers looked up while making waybills, kept on the device (table CUSTOMER_MODEL) so
 * that a name or phone is suggested without a server call.
 */
public class CustomerModelDao extends AbstractDao<CustomerModel, Long> {

    public static final String TABLENAME = "CUSTOMER_MODEL";

    /** The columns, in table order. */
    public static class Properties {
        /**
         * The fourth argument marks _id as the primary key, and the last argument is the column
         * name used in SQL.
         */
        public static final Property Id = new Property(0, Long.class, "id", true, "_id");
        public static final Property Pid = new Property(1, String.class, "pid", false, "PID");
        public static final Property Name = new Property(2, String.class, "name", false, "NAME");
        public static final Property Phone = new Property(3, String.class, "phone", false, "PHONE");
        public static final Property Address = new Property(4, String.class, "address", false, "ADDRESS");
        public static final Property IdNo = new Property(5, String.class, "idNo", false, "ID_NO");
        /**
         * The int properties map to NOT NULL columns, so they are always bound and read without a
         * null check.
         */
        public static final Property Type = new Property(6, int.class, "type", false, "TYPE");
        public static final Property AccountNo = new Property(7, String.class, "accountNo", false, "ACCOUNT_NO");
        public static final Property AccountName = new Property(8, String.class, "accountName", false, "ACCOUNT_NAME");
        public static final Property Consigner = new Property(9, int.class, "consigner", false, "CONSIGNER");
        public static final Property Consignee = new Property(10, int.class, "consignee", false, "CONSIGNEE");
        public static final Property TargetStationId = new Property(11, int.class, "targetStationId", false, "TARGET_STATION_ID");
        public static final Property TargetStation = new Property(12, String.class, "targetStation", false, "TARGET_STATION");
        public static final Property RouteStationId = new Property(13, int.class, "routeStationId", false, "ROUTE_STATION_ID");
        public static final Property RouteStation = new Property(14, String.class, "routeStation", false, "ROUTE_STATION");
        public static final Property CargoName = new Property(15, String.class, "cargoName", false, "CARGO_NAME");
    }

    public CustomerModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists, IF NOT EXISTS leaves an existing table and its rows untouched; without
        // it the statement fails if the table is already there. _id INTEGER PRIMARY KEY lets
        // SQLite assign the row id when none is bound.
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"CUSTOMER_MODEL\" (\"_id\" INTEGER PRIMARY KEY,"
                + "\"PID\" TEXT,\"NAME\" TEXT,\"PHONE\" TEXT,\"ADDRESS\" TEXT,\"ID_NO\" TEXT,\"TYPE\" INTEGER NOT NULL,"
                + "\"ACCOUNT_NO\" TEXT,\"ACCOUNT_NAME\" TEXT,\"CONSIGNER\" INTEGER NOT NULL,\"CONSIGNEE\" INTEGER NOT NULL,"
                + "\"TARGET_STATION_ID\" INTEGER NOT NULL,\"TARGET_STATION\" TEXT,\"ROUTE_STATION_ID\" INTEGER NOT NULL,"
                + "\"ROUTE_STATION\" TEXT,\"CARGO_NAME\" TEXT);");
    }

    /**
     * Without ifExists, dropping a missing table throws.
     */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CUSTOMER_MODEL\"");
    }

    /**
     * A null string leaves the slot unbound, which after clearBindings is written as SQL NULL.
     */
    private static void bind(SQLiteStatement stmt, int index, String value) {
        if (value != null) stmt.bindString(index, value);
    }

    /**
     * Reads a nullable text column back as null when the column holds NULL.
     */
    private static String text(Cursor cursor, int index) {
        return cursor.isNull(index) ? null : cursor.getString(index);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, CustomerModel entity) {
        // Clears the previous values first, because an unbound slot would otherwise keep the last
        // row's value for a null field.
        stmt.clearBindings();
        // A null id leaves slot 1 NULL, so SQLite picks a new row id on insert.
        if (entity.getId() != null) stmt.bindLong(1, entity.getId());
        bind(stmt, 2, entity.getPid());
        bind(stmt, 3, entity.getName());
        bind(stmt, 4, entity.getPhone());
        bind(stmt, 5, entity.getAddress());
        bind(stmt, 6, entity.getIdNo());
        // Slots 7, 10, 11, 12 and 14 hold the int fields and are bound even when they are 0.
        stmt.bindLong(7, entity.getType());
        bind(stmt, 8, entity.getAccountNo());
        bind(stmt, 9, entity.getAccountName());
        stmt.bindLong(10, entity.getConsigner());
        stmt.bindLong(11, entity.getConsignee());
        stmt.bindLong(12, entity.getTargetStationId());
        bind(stmt, 13, entity.getTargetStation());
        stmt.bindLong(14, entity.getRouteStationId());
        bind(stmt, 15, entity.getRouteStation());
        bind(stmt, 16, entity.getCargoName());
    }

    @Override
    protected Long readKey(Cursor cursor, int offset) {
        // The key is the first of this entity's columns, and a NULL key reads as null.
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    protected CustomerModel readEntity(Cursor cursor, int offset) {
        // Builds an empty entity and fills it through the overload below, so both read paths share
        // one column mapping.
        CustomerModel entity = new CustomerModel();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    protected void readEntity(Cursor cursor, CustomerModel entity, int offset) {
        // offset is where this entity's columns start in the cursor (0 for a plain query), and
        // table column i is read at offset + i.
        entity.setId(cursor.isNull(offset) ? null : cursor.getInt(offset));
        entity.setPid(text(cursor, offset + 1));
        entity.setName(text(cursor, offset + 2));
        entity.setPhone(text(cursor, offset + 3));
        entity.setAddress(text(cursor, offset + 4));
        entity.setIdNo(text(cursor, offset + 5));
        // int columns are read directly, because the NOT NULL schema keeps them from holding NULL.
        entity.setType(cursor.getInt(offset + 6));
        entity.setAccountNo(text(cursor, offset + 7));
        entity.setAccountName(text(cursor, offset + 8));
        entity.setConsigner(cursor.getInt(offset + 9));
        entity.setConsignee(cursor.getInt(offset + 10));
        entity.setTargetStationId(cursor.getInt(offset + 11));
        entity.setTargetStation(text(cursor, offset + 12));
        entity.setRouteStationId(cursor.getInt(offset + 13));
        entity.setRouteStation(text(cursor, offset + 14));
        entity.setCargoName(text(cursor, offset + 15));
    }

    @Override
    protected Long updateKeyAfterInsert(CustomerModel entity, long rowId) {
        // Stores the row id SQLite assigned back on the entity, narrowed to its int id, and
        // returns it as the library's Long key.
        entity.setId((int) rowId);
        return rowId;
    }

    @Override
    protected Long getKey(CustomerModel entity) {
        // A null entity or null id gives a null key instead of throwing.
        return entity == null || entity.getId() == null ? null : entity.getId().longValue();
    }

    @Override
    protected boolean isEntityUpdateable() {
        // Allows a stored entity to be written back with update.
        return true;
    }
}
