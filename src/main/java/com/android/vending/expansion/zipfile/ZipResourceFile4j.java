package com.android.vending.expansion.zipfile;

import java.io.File;
import java.io.InputStream;
import java.util.List;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.exception.ZipException;
import net.lingala.zip4j.exception.ZipExceptionConstants;
import net.lingala.zip4j.io.ZipInputStream;
import net.lingala.zip4j.model.FileHeader;

/**
 * This class manages access to expansion assets.
 * 
 * This class provides an interface to interact with APK expansion
 * files stored as ZIP archives.
 * 
 * We use the Zip4j library to provide access to ZIP archives with 
 * and without passwords.
 * 
 */
public class ZipResourceFile4j {
	private ZipFile mZipFile = null;
	
	/*
	 * Our ZipFile constructors.
	 * 
	 */
	public ZipResourceFile4j(File zipFile, String password) throws ZipException {
		open(zipFile,password);
	}
	
	public ZipResourceFile4j(String zipFileName, String password) throws ZipException {
		open(zipFileName, password);
	}
	
	/**
	 * Returns an input stream for a ZIP entry specified by the name
	 * parameter, or null if there is no such entry.
	 * 
	 * If the ZipFile has been initialized with a password,
	 * the stream returned will also be initialized with this
	 * password. Note that the name parameter is case-sensitive.
	 * 
	 * @param name The name of the entry to find.
	 * @return An input stream for the named ZIP entry.
	 * @throws ZipException 
	 */
	public InputStream getInputStream(String name) throws ZipException {
		ZipInputStream zipInputStream = null;
		// A missing entry name yields null, not an exception, so callers must check the result.
		if (mZipFile != null) {
			FileHeader fileHeader = mZipFile.getFileHeader(name);
			if(fileHeader != null) {
				zipInputStream = mZipFile.getInputStream(fileHeader);
			}
		}
		
		return zipInputStream;
	}
	
	/**
	 * Returns true if the ZipFile has been opened
	 * and is encrypted.
	 * 
	 * @return Returns true if the ZipFile is encrypted.
	 * @throws ZipException 
	 */
	
	public boolean isEncrypted() throws ZipException {
		if (mZipFile == null)
			return false;
		
		return mZipFile.isEncrypted();
	}
	
	/**
	 * Returns the file headers associated with this Zip File.
	 *  
	 * @return A list of file headers for each entry in the ZIP archive.
	 * @throws ZipException 
	 */
	
	public List getFileHeaders() throws ZipException {
		// Callers get null here, not an empty list, when no archive is held.
		if (mZipFile == null)
			return null;
		
		return mZipFile.getFileHeaders();
	}
	
	/**
	 * Opens the ZipFile for reading from 
	 * a ZIP archive as specified through the pathToZip path.
	 * 
	 * @param pathToZip The path of the ZIP to open.
	 */
		private void open(String pathToZip, String password) throws ZipException {
			ZipFile zipFile = new ZipFile(pathToZip);
			init(zipFile, password);
		}

		private void open(File pathToZip, String password) throws ZipException {
			ZipFile zipFile = new ZipFile(pathToZip);
			init(zipFile, password);
		}
		
	/**
	 * This initializes the ZipFile, applying the password
	 * if the archive is encrypted.
	 * 
	 * @param password The optional password to use to decrypt the ZipFile.
	 */
		private void init(ZipFile zipFile, String password) throws ZipException {
			// A password is only needed when the archive reports encryption; for an unencrypted
			// archive any supplied password, including null, is ignored.
			if (zipFile.isEncrypted()) {
				if (password == null || password.isEmpty()) {
					// An encrypted archive with a null or empty password fails construction here
					// instead of failing later when an entry is read.
					throw new ZipException("Empty or no password supplied for an encrypted zip archive.", ZipExceptionConstants.WRONG_PASSWORD);
				} else {
					zipFile.setPassword(password);
				}
			}
			
			// The field is set only after the password check passes, so no instance holds an
			// encrypted archive without a password.
			mZipFile = zipFile;
		}
}
