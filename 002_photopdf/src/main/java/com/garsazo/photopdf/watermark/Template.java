package com.garsazo.photopdf.watermark;

import com.garsazo.photopdf.dao.WordingDao;
import com.garsazo.photopdf.ui.AppException;

import java.sql.Connection;
import java.util.ArrayList;

/**
 * This class represents a template object with an id and a name.
 */
public final class Template {

	private long id;
	private String name;

	/**
	 * Creates a new template object 
	 */
	public Template() {
		super();
		this.id = 0;
		// The name starts empty rather than null, so toString has a value before setName is
		// called. setName itself accepts null.
		this.name = "";
	}

	/**
	 * Gets the template id number
	 *
	 * @return the template id
	 */
	public final long getId() {
		return this.id;
	}

	/**
	 * Sets the id to the specified value
	 *
	 * @param id the id number to set
	 */
	public final void setId(long id) {
		this.id = id;
	}

	/**
	 * Gets the template name
	 *
	 * @return the template name
	 */
	public final String getName() {
		return this.name;
	}

	/**
	 * Sets the name of the template to the specified value
	 *
	 * @param name the name of the template
	 */
	public final void setName(String name) {
		this.name = name;
	}

	/**
	 * Gets the string representation of the template
	 *
	 * @return the template name
	 */
	@Override
	public final String toString() {
		// Returning the name lets list displays show the template by name. A null name gives null
		// here.
		return this.name;
	}

	/**
	 * Loads all available templates from the database
	 *
	 * @param conn the connection object
	 * @return the list of loaded template objects
	 * @throws AppException thrown if an error occurs
	 */
	public static ArrayList loadAll(final Connection conn) 
	throws AppException {

		// Templates come from WordingDao.listWords. The raw list is returned as is, with no copy
		// or element type check here.
		WordingDao wordingDao = new WordingDao();
		ArrayList list = wordingDao.listWords(conn);
		return list;
	}
}
