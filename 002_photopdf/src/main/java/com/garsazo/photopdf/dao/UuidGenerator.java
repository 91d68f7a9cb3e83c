/*
 * Hands out increasing ids per class name from a counter row in the uuidgenerator table, using the
 * caller's connection and never closing it. The first call for a name inserts 100 and returns it;
 * later calls read the stored value, add one, write it back and return it. Every SQLException is
 * wrapped in AppException.
 */
package com.garsazo.photopdf.dao;

import com.garsazo.photopdf.ui.AppException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public final class UuidGenerator
{
    private String selectSql;
    private String updateSql;
    private String insertSql;

    public UuidGenerator() {
        this.selectSql = " SELECT uuid FROM uuidgenerator WHERE uuid_class = ? ";
        this.updateSql = " UPDATE uuidgenerator SET uuid = ? WHERE uuid_class = ? ";
        this.insertSql = " INSERT INTO uuidgenerator (uuid_class, uuid) VALUES (?, ?) ";
    }
    
    public final long nextUuid(final Connection conn, final String className) throws AppException {
        try {
            // Starting value used only when no row exists yet.
            long uuid = 100L;
            final PreparedStatement ps;
            (ps = conn.prepareStatement(this.selectSql)).setString(1, className);
            final ResultSet rs;
            if ((rs = ps.executeQuery()).next()) {
                // With a stored value of 157, the update stores 158 and 158 is returned.
                uuid = rs.getLong("uuid") + 1L;
                try {
                    final PreparedStatement ps2;
                    (ps2 = conn.prepareStatement(this.updateSql)).setLong(1, uuid);
                    ps2.setString(2, className);
                    ps2.executeUpdate();
                    ps2.close();
                }
                catch (SQLException e) {
                    throw new AppException(e);
                }
            }
            else {
                try {
                    final PreparedStatement ps3;
                    (ps3 = conn.prepareStatement(this.insertSql)).setString(1, className);
                    ps3.setLong(2, uuid);
                    ps3.executeUpdate();
                    ps3.close();
                }
                catch (SQLException e) {
                    throw new AppException(e);
                }
            }
            // The query's result set and statement are closed only after the update or insert has
            // run.
            rs.close();
            ps.close();
            return uuid;
        }
        catch (SQLException e2) {
            throw new AppException(e2);
        }
    }
}
