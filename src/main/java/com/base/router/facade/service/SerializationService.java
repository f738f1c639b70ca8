package com.base.router.facade.service;

import com.base.router.facade.template.IProvider;

/**
 * The provider that every $$Router$$Autowired injector asks the router for by type.
 */
public interface SerializationService extends IProvider {
}
