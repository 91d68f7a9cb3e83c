/*
 * Reads and changes rows of the WORDING table, mapping each row to a Template whose id is WRD_ID
 * and whose name is WRD_TEXT. Each method prepares its own statement on the connection passed in
 * and leaves that connection open. Every SQLException is rethrown wrapped in AppException.
 */
package com.garsazo.photopdf.dao;

import com.garsazo.photopdf.ui.AppException;
import com.garsazo.photopdf.watermark.Template;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

public final class WordingDao
{
    private String selectSql;
    private String insertSql;
    private String updateSql;
    private String deleteSql;
    
    public WordingDao() {
        this.selectSql = " SELECT WRD_ID, WRD_TEXT FROM WORDING ORDER BY WRD_TEXT ASC";
        this.insertSql = " INSERT INTO WORDING (WRD_ID, WRD_TEXT) VALUES (?, ?) ";
        this.updateSql = " UPDATE WORDING SET WRD_TEXT = ? WHERE WRD_ID = ? ";
        this.deleteSql = " DELETE FROM WORDING WHERE WRD_ID = ? ";
    }
    
    /**
     * Returns a raw ArrayList of Template objects sorted by text in ascending order; an empty
     * table gives an empty list, never null.
     */
    public final ArrayList listWords(final Connection conn) throws AppException {
        final ArrayList list = new ArrayList();
        try {
            final PreparedStatement ps;
            final ResultSet rs = (ps = conn.prepareStatement(this.selectSql)).executeQuery();
            while (rs.next()) {
                final Template word;
                (word = new Template()).setId(rs.getLong("WRD_ID"));
                word.setName(rs.getString("WRD_TEXT"));
                list.add(word);
            }
            ps.close();
            return list;
        }
        catch (SQLException e) {
            throw new AppException(e);
        }
    }
    
    /**
     * The id is taken from the Template as given and is not generated here, so the caller must set
     * a unique one first.
     */
    public final void insertWord(final Connection conn, final Template word) throws AppException {
        try {
            final PreparedStatement ps;
            (ps = conn.prepareStatement(this.insertSql)).setLong(1, word.getId());
            ps.setString(2, word.getName());
            ps.executeUpdate();
            ps.close();
        }
        catch (SQLException e) {
            throw new AppException(e);
        }
    }
    
    /**
     * Matches the row by id and replaces only its text; when no row has that id, nothing changes
     * and no error is raised.
     */
    public final void updateWord(final Connection conn, final Template word) throws AppException {
        try {
            final PreparedStatement ps;
            (ps = conn.prepareStatement(this.updateSql)).setString(1, word.getName());
            ps.setLong(2, word.getId());
            ps.executeUpdate();
            ps.close();
        }
        catch (SQLException e) {
            throw new AppException(e);
        }
    }
    
    /**
     * Only the Template's id is used; deleting an id that is not present is silently a no-op.
     */
    public final void deleteWord(final Connection conn, final Template word) throws AppException {
        try {
            final PreparedStatement ps;
            (ps = conn.prepareStatement(this.deleteSql)).setLong(1, word.getId());
            ps.executeUpdate();
            ps.close();
        }
        catch (SQLException e) {
            throw new AppException(e);
        }
    }
}
