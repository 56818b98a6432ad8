/*
 * Four static decoders share one header walk. The short at byte 1 must equal the buffer length.
 * Byte 7 gives the size of a region, starting at byte 8, that is skipped. A result byte follows
 * that region. Each decoder then reads its own length-prefixed fields into LoginRspData, returns
 * -1009 on the first bounds failure and keeps any fields already written. A change to the header
 * layout must be repeated in all four.
 */
package oicq.wlogin_sdk.login;

import oicq.wlogin_sdk.tools.KeyUtil;
import oicq.wlogin_sdk.tools.Log2;
import oicq.wlogin_sdk.tools.TeaCipher;

public class LoginRspDecoder {

	/**
	 * Reads resultType, a short-prefixed item block, a byte-prefixed ticket and short-prefixed
	 * extraData, then splits the item block by resultType. retCode starts at 0, so an empty block
	 * or an unknown type still returns 0.
	 */
	public static int parseCheckValidRsp(byte[] rspBuffer, LoginRspData rspData) {
		int retCode = 0;
		// The staged length checks make sure bytes 1–2 exist before the length short is read, and
		// byte 7 exists before it is used as an offset.
		if (1 > rspBuffer.length) {
			retCode = -1009;
		} else if (3 > rspBuffer.length) {
			retCode = -1009;
		} else if (Log2.getShort(rspBuffer, 1) != rspBuffer.length) {
			retCode = -1009;
		} else if (7 > rspBuffer.length) {
			retCode = -1009;
		} else if (8 > rspBuffer.length) {
			retCode = -1009;
		} else {
			// For example, byte 7 equal to 4 skips bytes 8–11, so resultType is read at 12.
			int offset = Log2.getByte(rspBuffer, 7);
			if (offset + 8 > rspBuffer.length) {
				retCode = -1009;
			} else {
				offset += 8;
				if (offset + 1 > rspBuffer.length) {
					retCode = -1009;
				} else {
					// Masked to 0–255 here, unlike the other decoders, which store the byte as
					// read.
					rspData.resultType = 255 & Log2.getByte(rspBuffer, offset);
					offset++;
					if (offset + 2 > rspBuffer.length) {
						retCode = -1009;
					} else {
						int itemLen = Log2.getShort(rspBuffer, offset);
						offset += 2;
						if (offset + itemLen > rspBuffer.length) {
							retCode = -1009;
						} else {
							byte[] items = new byte[itemLen];
							System.arraycopy(rspBuffer, offset, items, 0,
									items.length);
							offset += items.length;
							if (offset + 1 > rspBuffer.length) {
								retCode = -1009;
							} else {
								int tempLen = Log2.getByte(rspBuffer, offset);
								offset++;
								if (offset + tempLen > rspBuffer.length) {
									retCode = -1009;
								} else {
									rspData.ticket = new byte[tempLen];
									System.arraycopy(rspBuffer, offset,
											rspData.ticket, 0,
											rspData.ticket.length);
									offset += rspData.ticket.length;
									if (offset + 2 > rspBuffer.length) {
										retCode = -1009;
									} else {
										int dataLen = Log2.getShort(rspBuffer, offset);
										offset += 2;
										if (offset + dataLen > rspBuffer.length) {
											retCode = -1009;
										} else {
											rspData.extraData = new byte[dataLen];
											System.arraycopy(rspBuffer, offset,
													rspData.extraData, 0,
													rspData.extraData.length);
											offset += rspData.extraData.length;
											// An empty item block leaves every type-specific field
											// untouched.
											if (items.length > 0) {
												int infoLen;
												int keyLen;
												int sigLen;
												int pos;
												// Type 0: a 4-byte subVersion, then a byte length
												// and sigData.
												if (rspData.resultType == 0) {
													if (4 > items.length) {
														retCode = -1009;
													} else {
														rspData.subVersion = Log2
																.getInt(items, 0);
														if (5 > items.length) {
															retCode = -1009;
														} else {
															infoLen = Log2.getByte(items,
																	4);
															if (5 + infoLen > items.length) {
																retCode = -1009;
															} else {
																rspData.sigData = new byte[infoLen];
																System.arraycopy(
																		items,
																		5,
																		rspData.sigData,
																		0,
																		rspData.sigData.length);
																pos = 5 + infoLen;
															}
														}
													}
												} else if (rspData.resultType == 1) {
													if (2 > items.length) {
														retCode = -1009;
													} else {
														keyLen = Log2.getShort(items, 0);
														if (2 + keyLen > items.length) {
															retCode = -1009;
														} else {
															rspData.keyList = new byte[keyLen];
															System.arraycopy(
																	items,
																	2,
																	rspData.keyList,
																	0,
																	rspData.keyList.length);
															pos = (2 + keyLen);
															if (pos + 2 > items.length) {
																retCode = -1009;
															} else {
																sigLen = Log2
																		.getShort(items,
																				pos);
																pos += 2;
																if (pos
																		+ sigLen > items.length) {
																	retCode = -1009;
																} else {
																	rspData.signatureList = new byte[sigLen];
																	System.arraycopy(
																			items,
																			pos,
																			rspData.signatureList,
																			0,
																			rspData.signatureList.length);
																	pos += rspData.signatureList.length;
																}
															}
														}
													}
												} else if (rspData.resultType == 2) {
													if (1 > items.length) {
														retCode = -1009;
													} else {
														keyLen = Log2.getByte(items, 0);
														if (1 + keyLen > items.length) {
															retCode = -1009;
														} else {
															rspData.ticketData = new byte[keyLen];
															System.arraycopy(items,
																	1,
																	rspData.ticketData,
																	0,
																	rspData.ticketData.length);
															pos = 1 + keyLen;
															rspData.randomDigits = new byte[6];

															for (sigLen = 0; sigLen < rspData.randomDigits.length; sigLen++) {
																// 48 is the character '0', so each byte is '0' plus
																// nextRandom() % 10.
																rspData.randomDigits[sigLen] = ((byte) (48 + (byte) (Log2
																		.nextRandom() % 10)));
															}
														}
													}
												} else if (rspData.resultType == 3) {
													if (2 > items.length) {
														retCode = -1009;
													} else {
														keyLen = Log2.getShort(items, 0);
														if (2 + keyLen > items.length) {
															retCode = -1009;
														} else {
															rspData.tokenData = new byte[keyLen];
															System.arraycopy(items,
																	2,
																	rspData.tokenData,
																	0,
																	rspData.tokenData.length);
															pos = 2 + keyLen;
														}
													}
												} else if (rspData.resultType == 4) {
													if (2 > items.length) {
														retCode = -1009;
													} else {
														rspData.status = Log2
																.getShort(items, 0);
														if (4 > items.length) {
															retCode = -1009;
														} else {
															rspData.subStatus = Log2
																	.getShort(items, 2);
														}
													}
												} else if (rspData.resultType == 5) {
													if (2 > items.length) {
														retCode = -1009;
													} else {
														rspData.status = Log2
																.getShort(items, 0);
														if (4 > items.length) {
															retCode = -1009;
														} else {
															rspData.subStatus = Log2
																	.getShort(items, 2);
														}
													}
												} else {
													// Any other type is only logged, and the method
													// still returns 0.
													Log2.logInfo(
															"unhandle return code int parse_checkvalid_rsp",
															"");
												}

											}
										}
									}
								}
							}
						}
					}
				}
			}
		}
		return retCode;
	}

	/**
	 * Reads resultType, a byte-prefixed ticket and short-prefixed extraData after the shared
	 * header. Bytes after extraData are ignored.
	 */
	public static int parseTicketRsp(byte[] rspBuffer, LoginRspData rspData) {
		int retCode;
		if (1 > rspBuffer.length) {
			retCode = -1009;
		} else if (3 > rspBuffer.length) {
			retCode = -1009;
		} else if (Log2.getShort(rspBuffer, 1) != rspBuffer.length) {
			retCode = -1009;
		} else if (7 > rspBuffer.length) {
			retCode = -1009;
		} else if (8 > rspBuffer.length) {
			retCode = -1009;
		} else {
			int offset = Log2.getByte(rspBuffer, 7);
			if (offset + 8 > rspBuffer.length) {
				retCode = -1009;
			} else {
				offset += 8;
				if (offset + 1 > rspBuffer.length) {
					retCode = -1009;
				} else {
					rspData.resultType = Log2.getByte(rspBuffer, offset);
					offset++;
					if (offset + 1 > rspBuffer.length) {
						retCode = -1009;
					} else {
						int tempLen = Log2.getByte(rspBuffer, offset);
						offset++;
						if (offset + tempLen > rspBuffer.length) {
							retCode = -1009;
						} else {
							rspData.ticket = new byte[tempLen];
							System.arraycopy(rspBuffer, offset, rspData.ticket, 0,
									rspData.ticket.length);
							offset += rspData.ticket.length;
							if (offset + 2 > rspBuffer.length) {
								retCode = -1009;
							} else {
								int dataLen = Log2.getShort(rspBuffer, offset);
								offset += 2;
								if (offset + dataLen > rspBuffer.length) {
									retCode = -1009;
								} else {
									rspData.extraData = new byte[dataLen];
									System.arraycopy(rspBuffer, offset,
											rspData.extraData, 0,
											rspData.extraData.length);
									offset += rspData.extraData.length;
									retCode = 0;
								}
							}
						}
					}
				}
			}
		}
		return retCode;
	}

	/**
	 * After the shared header and resultType comes a byte-prefixed encrypted block, then the
	 * ticket and extraData as in parseTicketRsp. The block is decrypted only when resultType is 0;
	 * otherwise it is copied and dropped.
	 */
	public static int parseEncryptedRsp(byte[] rspBuffer, LoginRspData rspData) {
		int retCode;
		if (1 > rspBuffer.length) {
			retCode = -1009;
		} else if (3 > rspBuffer.length) {
			retCode = -1009;
		} else if (Log2.getShort(rspBuffer, 1) != rspBuffer.length) {
			retCode = -1009;
		} else if (7 > rspBuffer.length) {
			retCode = -1009;
		} else if (8 > rspBuffer.length) {
			retCode = -1009;
		} else {
			int offset = Log2.getByte(rspBuffer, 7);
			if (offset + 8 > rspBuffer.length) {
				retCode = -1009;
			} else {
				offset += 8;
				if (offset + 1 > rspBuffer.length) {
					retCode = -1009;
				} else {
					rspData.resultType = Log2.getByte(rspBuffer, offset);
					offset++;
					if (offset + 1 > rspBuffer.length) {
						retCode = -1009;
					} else {
						int tempLen = Log2.getByte(rspBuffer, offset);
						offset++;
						if (offset + tempLen > rspBuffer.length) {
							retCode = -1009;
						} else {
							byte[] tempData = new byte[tempLen];
							System.arraycopy(rspBuffer, offset, tempData, 0,
									tempData.length);
							offset += tempData.length;
							int len;
							if (rspData.resultType == 0) {
								byte[] keyBytes;
								// A caller-supplied key is run through KeyUtil.deriveKey.
								// Otherwise the raw bytes of defaultKey are used.
								if ((rspData.key != null) && (rspData.key.length > 0)) {
									keyBytes = KeyUtil.deriveKey(rspData.key);
								} else {
									keyBytes = LoginRspData.defaultKey.getBytes();
								}
								// Decrypted layout: a byte n, n skipped bytes, an 8-byte
								// timestamp, a short length and decryptedData. For example, n = 3
								// puts the timestamp at 4–11, the length at 12–13 and the data
								// from 14.
								byte[] decryptedData = TeaCipher.decrypt(tempData,
										0, tempData.length, keyBytes);
								// Failures inside the decrypted block return -1009 at once, so
								// ticket and extraData are not read.
								if (1 > decryptedData.length) {
									return -1009;
								}
								len = Log2.getByte(decryptedData, 0);
								if (1 + len > decryptedData.length) {
									return -1009;
								}
								if (1 + len + 8 > decryptedData.length) {
									return -1009;
								}
								rspData.timestamp = Log2.getLong(decryptedData, 1 + len);
								len += 9;
								if (len + 2 > decryptedData.length) {
									return -1009;
								}
								int decLen = Log2.getShort(decryptedData, len);
								len += 2;
								if (len + decLen > decryptedData.length) {
									return -1009;
								}
								rspData.decryptedData = new byte[decLen];
								System.arraycopy(decryptedData, len,
										rspData.decryptedData, 0,
										rspData.decryptedData.length);
							}
							// Continues from the end of the encrypted block, whatever the
							// resultType.
							if (offset + 1 > rspBuffer.length) {
								retCode = -1009;
							} else {
								len = Log2.getByte(rspBuffer, offset);
								offset++;
								if (offset + len > rspBuffer.length) {
									retCode = -1009;
								} else {
									rspData.ticket = new byte[len];
									System.arraycopy(rspBuffer, offset,
											rspData.ticket, 0,
											rspData.ticket.length);
									offset += rspData.ticket.length;
									if (offset + 2 > rspBuffer.length) {
										retCode = -1009;
									} else {
										int dataLen = Log2.getShort(rspBuffer, offset);
										offset += 2;
										if (offset + dataLen > rspBuffer.length) {
											retCode = -1009;
										} else {
											rspData.extraData = new byte[dataLen];
											System.arraycopy(rspBuffer, offset,
													rspData.extraData, 0,
													rspData.extraData.length);
											offset += rspData.extraData.length;
											retCode = 0;
										}
									}
								}
							}
						}
					}
				}
			}
		}
		return retCode;
	}

	/**
	 * The shortest form: after the shared header and resultType, only short-prefixed extraData
	 * follows.
	 */
	public static int parseSimpleRsp(byte[] rspBuffer, LoginRspData rspData) {
		int retCode;
		if (1 > rspBuffer.length) {
			retCode = -1009;
		} else if (3 > rspBuffer.length) {
			retCode = -1009;
		} else if (Log2.getShort(rspBuffer, 1) != rspBuffer.length) {
			retCode = -1009;
		} else if (7 > rspBuffer.length) {
			retCode = -1009;
		} else if (8 > rspBuffer.length) {
			retCode = -1009;
		} else {
			int offset = Log2.getByte(rspBuffer, 7);
			if (offset + 8 > rspBuffer.length) {
				retCode = -1009;
			} else {
				offset += 8;
				if (offset + 1 > rspBuffer.length) {
					retCode = -1009;
				} else {
					rspData.resultType = Log2.getByte(rspBuffer, offset);
					offset++;
					if (offset + 2 > rspBuffer.length) {
						retCode = -1009;
					} else {
						int dataLen = Log2.getShort(rspBuffer, offset);
						offset += 2;
						if (offset + dataLen > rspBuffer.length) {
							retCode = -1009;
						} else {
							rspData.extraData = new byte[dataLen];
							System.arraycopy(rspBuffer, offset, rspData.extraData,
									0, rspData.extraData.length);
							offset += rspData.extraData.length;
							retCode = 0;
						}
					}
				}
			}
		}
		return retCode;
	}
}
