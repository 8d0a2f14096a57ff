/*
 * Wraps a response whose whole text is a JSON array into an OutLetBean. Each element is mapped to
 * OutLetBean.Child through JsonUtils.getArrayFromString, and the list is stored on a new bean.
 */
package com.lannelin.jkmore.httpmanager;

import android.content.Context;

import com.lannelin.jkmore.bean.OutLetBean;
import com.lannelin.jkmore.utils.AbstractWebLoadManager;
import com.lannelin.jkmore.utils.JsonUtils;

import java.util.List;

/**
 * 门店列表处理类
 */
public class GetOutLetManager extends AbstractWebLoadManager<OutLetBean>
{
	public GetOutLetManager(Context context , String signApiMethodCode , Boolean bSession)
	{
		super(context , signApiMethodCode , bSession);
	}
	
	@Override
	protected OutLetBean paserJSON(String jsonString)
	{
		OutLetBean _Data = null;
		
		// Only the exact empty string is skipped, so a null argument still reaches JsonUtils.
		if(! "".equals(jsonString))
		{
			List<OutLetBean.Child>  _List = JsonUtils.getArrayFromString(jsonString , OutLetBean.Child.class);
			 _Data = new OutLetBean();
			 _Data.setList(_List);
		}
		
		return _Data;
	}
}
