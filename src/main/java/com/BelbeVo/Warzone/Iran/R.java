package com.BelbeVo.Warzone.Iran;

public final class R
{
}
