/*
 * Holds the fields of an org-id response as plain properties with one getter and one setter each.
 * No setter validates or transforms its input, and nothing derives one field from another. The
 * String fields stay null until set.
 */
package com.tallelin.logincomponent.verification.dto;

public class GetOrgIdRep
{

	private String AppId;

	private String StartAdverRangeId;

	private String SpreadAdverRangeId;

	private String CommunicationAdver;

	private String BusinessAdver;

	private String AudioVideoAdver;

	private String GraphicAdver;

	private String AdverRange;

	/**
	 * Being an int, OwnerType reads as 0 when it was never set, unlike the String fields, which
	 * read as null.
	 */
	private int OwnerType;

	private String OwnerId;

	private String TemplateId;

	/**
	 * The getters return the stored reference as it is, so callers see exactly what was last set.
	 */
	public String getAdverRange()
	{
		return AdverRange;
	}

	public void setAdverRange(String AdverRange)
	{
		this.AdverRange = AdverRange;
	}

	public String getAppId()
	{
		return AppId;
	}

	public void setAppId(String AppId)
	{
		this.AppId = AppId;
	}

	public String getAudioVideoAdver()
	{
		return AudioVideoAdver;
	}

	public void setAudioVideoAdver(String AudioVideoAdver)
	{
		this.AudioVideoAdver = AudioVideoAdver;
	}

	public String getBusinessAdver()
	{
		return BusinessAdver;
	}

	public void setBusinessAdver(String BusinessAdver)
	{
		this.BusinessAdver = BusinessAdver;
	}

	public String getCommunicationAdver()
	{
		return CommunicationAdver;
	}

	public void setCommunicationAdver(String CommunicationAdver)
	{
		this.CommunicationAdver = CommunicationAdver;
	}

	public String getGraphicAdver()
	{
		return GraphicAdver;
	}

	public void setGraphicAdver(String GraphicAdver)
	{
		this.GraphicAdver = GraphicAdver;
	}

	public String getOwnerId()
	{
		return OwnerId;
	}

	public void setOwnerId(String OwnerId)
	{
		this.OwnerId = OwnerId;
	}

	public int getOwnerType()
	{
		return OwnerType;
	}

	public void setOwnerType(int OwnerType)
	{
		this.OwnerType = OwnerType;
	}

	public String getSpreadAdverRangeId()
	{
		return SpreadAdverRangeId;
	}

	public void setSpreadAdverRangeId(String SpreadAdverRangeId)
	{
		this.SpreadAdverRangeId = SpreadAdverRangeId;
	}

	public String getStartAdverRangeId()
	{
		return StartAdverRangeId;
	}

	public void setStartAdverRangeId(String StartAdverRangeId)
	{
		this.StartAdverRangeId = StartAdverRangeId;
	}

	public String getTemplateId()
	{
		return TemplateId;
	}

	public void setTemplateId(String TemplateId)
	{
		this.TemplateId = TemplateId;
	}

}
