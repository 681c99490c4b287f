/*
 * Maps User objects to the USER table for greenDAO. createTable and dropTable manage the schema,
 * the bindValues pair writes an entity into an insert or update statement, and the readEntity
 * methods rebuild one from a cursor row. Table column n, Properties ordinal n, cursor offset+n and
 * bind index n+1 all refer to the same field, so the four must change together. The primary key is
 * the Long id, filled from the SQLite row id after insert.
 */
package com.dorsario.commonlibrary.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dorsario.commonlibrary.entity.User;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class UserDao extends AbstractDao<User, Long> {

    /**
     * The CREATE and DROP statements spell this name out themselves, so a rename must edit them as
     * well.
     */
    public static final String TABLENAME = "USER";

    public UserDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * ifNotExists adds IF NOT EXISTS so the call does nothing on an existing table. user_id is
     * UNIQUE, so a second row with the same userId fails, while rows with a null userId do not
     * clash.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"USER\" (" +
                "\"id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"user_id\" TEXT UNIQUE ," + // 1: userId
                "\"login_name\" TEXT," + // 2: loginName
                "\"user_name\" TEXT," + // 3: userName
                "\"user_token\" TEXT," + // 4: userToken
                "\"user_phone\" TEXT," + // 5: userPhone
                "\"id_number\" TEXT," + // 6: idNumber
                "\"user_status\" INTEGER NOT NULL ," + // 7: status
                "\"user_state\" INTEGER NOT NULL ," + // 8: state
                "\"photo_url\" TEXT," + // 9: photoUrl
                "\"user_cipher\" TEXT," + // 10: cipher
                "\"user_equipment_id\" TEXT);"); // 11: equipmentId
    }

    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, User entity) {
        // Clearing first means any field skipped below for being null is sent as NULL, not as a
        // value left from the previous entity. A null id thus leaves the key NULL and
        // AUTOINCREMENT assigns it. For example, a new user with id null and only userId "u1" set
        // binds index 2 plus the two ints at 8 and 9, and the rest stay NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }

        String loginName = entity.getLoginName();
        if (loginName != null) {
            stmt.bindString(3, loginName);
        }

        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(4, userName);
        }

        String userToken = entity.getUserToken();
        if (userToken != null) {
            stmt.bindString(5, userToken);
        }

        String userPhone = entity.getUserPhone();
        if (userPhone != null) {
            stmt.bindString(6, userPhone);
        }

        String idNumber = entity.getIdNumber();
        if (idNumber != null) {
            stmt.bindString(7, idNumber);
        }
        // status and state are primitive ints bound unconditionally, matching their NOT NULL
        // columns.
        stmt.bindLong(8, entity.getStatus());
        stmt.bindLong(9, entity.getState());

        String photoUrl = entity.getPhotoUrl();
        if (photoUrl != null) {
            stmt.bindString(10, photoUrl);
        }

        String cipher = entity.getCipher();
        if (cipher != null) {
            stmt.bindString(11, cipher);
        }

        String equipmentId = entity.getEquipmentId();
        if (equipmentId != null) {
            stmt.bindString(12, equipmentId);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, User entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }

        String loginName = entity.getLoginName();
        if (loginName != null) {
            stmt.bindString(3, loginName);
        }

        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(4, userName);
        }

        String userToken = entity.getUserToken();
        if (userToken != null) {
            stmt.bindString(5, userToken);
        }

        String userPhone = entity.getUserPhone();
        if (userPhone != null) {
            stmt.bindString(6, userPhone);
        }

        String idNumber = entity.getIdNumber();
        if (idNumber != null) {
            stmt.bindString(7, idNumber);
        }
        stmt.bindLong(8, entity.getStatus());
        stmt.bindLong(9, entity.getState());

        String photoUrl = entity.getPhotoUrl();
        if (photoUrl != null) {
            stmt.bindString(10, photoUrl);
        }

        String cipher = entity.getCipher();
        if (cipher != null) {
            stmt.bindString(11, cipher);
        }

        String equipmentId = entity.getEquipmentId();
        if (equipmentId != null) {
            stmt.bindString(12, equipmentId);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is column 0; a NULL there gives a null Long instead of the 0 getLong would
        // return.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public User readEntity(Cursor cursor, int offset) {
        // Builds a fresh User and fills it through the three-argument overload.
        User entity = new User();
        readEntity(cursor, entity, offset);
        return entity;
    }

    /**
     * Reads the columns in the CREATE TABLE order; offset + n is column n.
     */
    @Override
    public void readEntity(Cursor cursor, User entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setLoginName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUserName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setUserToken(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setUserPhone(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setIdNumber(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        // No isNull test here, because these NOT NULL columns always hold a value.
        entity.setStatus(cursor.getInt(offset + 7));
        entity.setState(cursor.getInt(offset + 8));
        entity.setPhotoUrl(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setCipher(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setEquipmentId(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
    }

    @Override
    protected final Long updateKeyAfterInsert(User entity, long rowId) {
        // For an INTEGER PRIMARY KEY column SQLite's row id is the key itself, so the entity takes
        // the generated id here.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(User entity) {
        // Null-tolerant, unlike hasKey, which calls getId on the entity directly and so needs a
        // non-null entity.
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(User entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO run update calls on User rows.
        return true;
    }

    /**
     * Each Property gives the ordinal, Java type, field name, primary-key flag and column name, in
     * the same order as the CREATE TABLE columns; queries refer to columns through these.
     */
    public static class Properties {
        public final static Property id = new Property(0, Long.class, "id", true, "id");
        public final static Property userId = new Property(1, String.class, "userId", false, "user_id");
        public final static Property loginName = new Property(2, String.class, "loginName", false, "login_name");
        public final static Property userName = new Property(3, String.class, "userName", false, "user_name");
        public final static Property userToken = new Property(4, String.class, "userToken", false, "user_token");
        public final static Property userPhone = new Property(5, String.class, "userPhone", false, "user_phone");
        public final static Property idNumber = new Property(6, String.class, "idNumber", false, "id_number");
        public final static Property status = new Property(7, int.class, "status", false, "user_status");
        public final static Property state = new Property(8, int.class, "state", false, "user_state");
        public final static Property photoUrl = new Property(9, String.class, "photoUrl", false, "photo_url");
        public final static Property cipher = new Property(10, String.class, "cipher", false, "user_cipher");
        public final static Property equipmentId = new Property(11, String.class, "equipmentId", false, "user_equipment_id");
    }

}
